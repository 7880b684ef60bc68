/*
 * Builds a plain list of language names from CustomerUtils.languages and turns a tap into a stored
 * and applied app language.
 */
package com.branotra.koton.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.branotra.koton.model.Language;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.LocaleUtils;
import com.branotra.koton.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the languages the initialize call sent. A pick is stored, applied to the resources, and
 * the activity is recreated so every screen shows it.
 */
public class LanguageBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Names are collected in the order of CustomerUtils.languages, so a list position maps
        // straight back to the same entry; an empty source gives an empty sheet.
        List<String> names = new ArrayList<>();
        for (Language language : CustomerUtils.languages) {
            names.add(language.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The code is looked up by position in the shared list, which relies on that list not
            // changing while the sheet is open.
            String code = CustomerUtils.languages.get(position).getCode();
            PrefUtil.putAppLanguage(getContext(), code);
            LocaleUtils.updateConfig(getContext(), code);
            // Dismissed before the recreate, so the sheet is no longer in the fragment manager to
            // be restored over the recreated activity.
            dismiss();
            getActivity().recreate();
        });
        return listView;
    }
}
