/*
 * Preference dialog that shows an edit text in a COUI bottom-style androidx AlertDialog.
 * onCreateDialog builds the dialog from the preference's title, message and button texts and finds
 * the edit field. It keeps the positive button disabled while the text is empty, unless the
 * preference allows empty input. The later lifecycle steps read the editText field set there:
 * onResume focuses it and shows the keyboard, and onSaveInstanceState stores its text.
 */
package unnamed;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.DialogPreference;

import com.coui.appcompat.edittext.COUIEditText;
import com.coui.appcompat.preference.COUIEditTextPreference;
import com.support.appcompat.R;

public class EditTextPreferenceDialog extends EditTextPreferenceDialogFragmentCompat {
    /**
     * Same key that onSaveInstanceState writes the current text under.
     */
    public static final String TEXT_KEY = "EditTextPreferenceDialogFragment.text";
    public COUIEditText editText;

    /**
     * The preference key is stored under "key", the argument name the androidx preference dialog
     * base class reads to find its preference.
     */
    public static EditTextPreferenceDialog newInstance(String s) {
        EditTextPreferenceDialog editTextPreferenceDialogFragment = new EditTextPreferenceDialog();

        Bundle bundle = new Bundle(1);
        bundle.putString("key", s);

        editTextPreferenceDialogFragment.setArguments(bundle);
        return editTextPreferenceDialogFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity fragmentActivity = getActivity();
        // The fragment itself is the click listener for both buttons, so the base class's onClick
        // handling receives the chosen button.
        final DialogBuilder builder = new DialogBuilder(this.requireContext(), R.style.COUIAlertDialog_BottomAssignment)
                .setTitle(this.getPreference().getDialogTitle())
                .setMessage(this.getPreference().getDialogMessage())
                .setPositiveButton(this.getPreference().getPositiveButtonText(), this)
                .setNegativeButton(this.getPreference().getNegativeButtonText(), this);

        View dialogView = onCreateDialogView(fragmentActivity);
        if (dialogView != null) {
            // The view from onCreateDialogView must contain android.R.id.edit; editText is assigned only here.
            this.editText = dialogView.findViewById(android.R.id.edit);
            this.onBindDialogView(dialogView);
            builder.setView(dialogView);
        }
        if (this.getPreference() != null) {
            this.onBindDialogView(dialogView);
        }

        this.onPrepareDialogBuilder(builder);
        //使用androidx下的对话框
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        COUIEditTextPreference editTextPreference = null;
        DialogPreference dialogPreference = this.getPreference();
        if (dialogPreference != null && dialogPreference instanceof COUIEditTextPreference) {
            editTextPreference = (COUIEditTextPreference) dialogPreference;
        }

        // A preference that is not a COUIEditTextPreference, or no preference at all, counts as
        // not allowing empty text.
        final boolean allowEmpty = editTextPreference != null ? editTextPreference.isEmptyAllowed() : false;

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // -1 is DialogInterface.BUTTON_POSITIVE. getButton returns null until the dialog
                // has been shown, in which case the button state is left alone.
                View buttonPositive = dialog.getButton(-1);
                if (buttonPositive != null && !allowEmpty) {
                    // Example: clearing the text to "" disables the button, and typing one
                    // character enables it again. With allowEmpty true the button is never touched
                    // here.
                    buttonPositive.setEnabled(!TextUtils.isEmpty(s));
                }
            }

        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.editText != null) {
            this.editText.setFocusable(true);
            this.editText.requestFocus();
            if (this.getDialog() != null) {
                Window window = this.getDialog().getWindow();
                // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to be shown whenever the
                // dialog window gets focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.editText != null) {
            bundle.putCharSequence("EditTextPreferenceDialogFragment.text", this.editText.getText());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a preference the dialog is dismissed as soon as it starts.
        if (this.getPreference() == null) {
            this.dismiss();
        }
    }
}
