package co.tallato.formly.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Lays the typed letters and digits into a mask as the user types: '9' takes a digit, 'A' a
 * letter, '*' either, and any other mask character is put in as it stands. For example the mask
 * "(999) 999-9999" turns "5551234567" into "(555) 123-4567".
 */
public class MaskInputFormatter implements TextWatcher {
    private final EditText editText;
    private final String mask;
    private boolean formatting;

    public MaskInputFormatter(@NonNull EditText editText, @NonNull String mask) {
        this.editText = editText;
        this.mask = mask;
    }

    /**
     * Sets a value from outside (such as a stored one); it is formatted like typed text.
     */
    public void setExternalValue(String value) {
        editText.setText(value);
        editText.setSelection(editText.getText().length());
    }

    @NonNull
    String format(@NonNull CharSequence text) {
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean maskLiteral = i < mask.length() && !isSlot(mask.charAt(i)) && mask.charAt(i) == c;
            if (!maskLiteral && Character.isLetterOrDigit(c)) raw.append(c);
        }
        StringBuilder out = new StringBuilder();
        int r = 0;
        for (int m = 0; m < mask.length() && r < raw.length(); m++) {
            char slot = mask.charAt(m);
            if (!isSlot(slot)) {
                out.append(slot);
                continue;
            }
            while (r < raw.length() && !fits(slot, raw.charAt(r))) r++;
            if (r < raw.length()) out.append(raw.charAt(r++));
        }
        return out.toString();
    }

    private static boolean isSlot(char c) {
        return c == '9' || c == 'A' || c == '*';
    }

    private static boolean fits(char slot, char c) {
        return slot == '*' || (slot == '9' ? Character.isDigit(c) : Character.isLetter(c));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = format(s);
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
