package cardtek.masterpass.attributes;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The SDK's input for a card number, security code or OTP. validate() accepts 3 or 4 digits
 * (a security code) or 12 to 19 digits that pass the Luhn check (a card number).
 */
public class MasterPassEditText extends EditText {

    public MasterPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean validate() {
        String digits = getText().toString().replace(" ", "");
        if (!digits.matches("[0-9]+")) {
            return false;
        }
        if (digits.length() == 3 || digits.length() == 4) {
            return true;
        }
        if (digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    public int getLength() {
        return length();
    }

    public void clear() {
        setText("");
    }

    /**
     * Tells the listener of the first character, of the first six digits once they are typed,
     * and of the number falling back under six digits.
     */
    public void setCardTypeCallback(final CardNumberTextListener listener) {
        addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString().replace(" ", "").length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                if (before == 0 && digits.length() > 0) {
                    listener.getFirstChar(digits.charAt(0));
                }
                if (before < 6 && digits.length() >= 6) {
                    listener.getFirst6Chars(digits.substring(0, 6));
                } else if (before >= 6 && digits.length() < 6) {
                    listener.cancelInstallment();
                }
            }
        });
    }
}
