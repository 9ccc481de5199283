/*
 * Wires the RC4 screen. The input, key and output views go into public fields, and the input and
 * key fields each get clearErrorOnTyping with their own layout. The encrypt, decrypt and copy
 * views each get a listener built with this activity.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CopyRc4ResultClickListener;
import app.ui.listener.Rc4DecryptClickListener;
import app.ui.listener.Rc4EncryptClickListener;

/**
 * RC4加解密：加密得到十六进制文本，解密把十六进制文本还原，结果可复制。
 * The views are public fields because the listeners receive this activity.
 */
public class FunctionRC4EncryptionAndDecryptionActivity extends BaseActivity {
    public TextInputEditText inputEdit;
    public TextInputLayout inputLayout;
    public TextInputEditText keyEdit;
    public TextInputLayout keyLayout;
    public AutoCompleteTextView outputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_rc4_encryption_and_decryption);
        setTitleBar("RC4加解密", null);
        inputEdit = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        keyEdit = findViewById(R.id.tie_key);
        keyLayout = findViewById(R.id.til_key);
        outputEdit = findViewById(R.id.ac_output);

        clearErrorOnTyping(inputEdit, inputLayout);

        // The key field is paired with its own layout, not the input's.
        clearErrorOnTyping(keyEdit, keyLayout);

        // Encrypt and decrypt are separate listener objects over the same activity, so both see
        // the same inputEdit, keyEdit and outputEdit.
        findViewById(R.id.but_encrypt).setOnClickListener(new Rc4EncryptClickListener(this));
        findViewById(R.id.but_decrypt).setOnClickListener(new Rc4DecryptClickListener(this));
        findViewById(R.id.mcv_copy).setOnClickListener(new CopyRc4ResultClickListener(this));
    }
}
