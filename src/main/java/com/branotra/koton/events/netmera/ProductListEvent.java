/*
 * Builds a Netmera product-list event from a string map whose products entry holds JSON for a
 * BaseProductListResponse. The constructor parses that JSON with Gson and spreads the selected
 * filters into list fields by their key. It also takes the sort value of the selected sorting
 * option and the category title, and reads categoryId straight from the map. page, totalResult and
 * searchText are not set by the constructor and stay null unless their public setters are called.
 */
package com.branotra.koton.events.netmera;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.branotra.koton.model.SortingOption;
import com.branotra.koton.model.response.BaseProductListResponse;
import com.netmera.NetmeraEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListEvent extends NetmeraEvent {

    private static final String EVENT_CODE = "kny";

    @SerializedName("ee")
    private String categoryName;

    @SerializedName("eb")
    private String categoryId;

    @SerializedName("ef")
    private String page;

    @SerializedName("eg")
    private String sort;

    @SerializedName("eh")
    private List<String> genders;

    @SerializedName("ei")
    private List<String> size;

    @SerializedName("ea")
    private String searchText;

    @SerializedName("ej")
    private List<String> color;

    @SerializedName("ek")
    private List<String> price;

    @SerializedName("em")
    private String totalResult;

    @SerializedName("et")
    private List<String> categories;

    @SerializedName("en")
    private List<String> subCategories;


    public ProductListEvent(HashMap<String, String> map) {
        // The products entry must hold valid JSON; when Gson returns null, as it does for a
        // missing entry, the following calls throw NullPointerException.
        BaseProductListResponse response = new Gson().fromJson(map.get("products"), BaseProductListResponse.class);
        setMaterialFromMap(response.getSelectedFiltersInfo());
        setSortFromList(response.getSortingOptions());
        setCategoryName(response.getCategoryTitle());
        // categoryId comes from the map, not from the parsed response.
        setCategoryId(map.get("categoryId"));
    }

    /**
     * Each filter value is split on "," with no trimming, so "S,M" gives [S, M] and "S, M" gives
     * [S, " M"], and an empty value gives a one-element list holding "". Keys other than the six
     * matched ones are skipped. A Map holds no duplicate keys, so each field is set at most once.
     * The lists come from Arrays.asList and are fixed-size. A null map or null value throws
     * NullPointerException.
     */
    private void setMaterialFromMap(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            List<String> list = Arrays.asList(entry.getValue().split(","));
            if (entry.getKey().equals("Fiyat")) {
                setPrice(list);

            } else if (entry.getKey().equals("Cinsiyet")) {
                setGenders(list);
            } else if (entry.getKey().equals("Renk")) {
                setColor(list);
            } else if (entry.getKey().equals("Beden")) {
                setSize(list);
            }else if (entry.getKey().equals("Alt Kategori")) {
                setSubCategories(list);
            }else if (entry.getKey().equals("Kategori")) {
                setCategories(list);
            }
        }
    }

    /**
     * Every option whose selected message reads "true" in any letter case overwrites sort, so when
     * several are marked the last one wins, and when none is marked sort stays null. A null
     * message throws NullPointerException.
     */
    private void setSortFromList(List<SortingOption> list) {
        for (SortingOption sortingOption : list) {
            if (sortingOption.getSelectedMessage().toLowerCase().equals("true")) {
                setSort(sortingOption.getValue());
            }
        }
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setGenders(List<String> genders) {
        this.genders = genders;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setPrice(List<String> price) {
        this.price = price;
    }

    public void setTotalResult(String totalResult) {
        this.totalResult = totalResult;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setSubCategories(List<String> subCategories) {
        this.subCategories = subCategories;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }

}
