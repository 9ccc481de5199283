/*
 * Sets up the Base64 encode and decode screen by binding an input field, its layout, an output
 * dropdown view, a copy card and two buttons. The encode, decode and copy actions each go to a
 * listener class that receives the activity. The only logic kept here is a text watcher that
 * clears the input layout's error state as soon as the text starts to change.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.zenmelin.simplebox.R;

import app.ui.listener.Base64EncodeListener;
import app.ui.listener.Base64CopyListener;
import app.ui.listener.Base64DecodeListener;
import app.ui.base.BaseActivity;

/**
 *
 * 实现Base64加解密
 */
public class FunctionBase64EncryptionAndDecryptionActivity extends BaseActivity{
    public TextInputEditText inputEdit;
    public TextInputLayout inputLayout;
    public AutoCompleteTextView outputText;
    public MaterialCardView copyCard;
    public MaterialButton encodeButton;
    public MaterialButton decodeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_base64_encryption_and_decryption);

        setTitleBar("Base64加解密", null);
        inputEdit = findViewById(R.id.tie_input);
        inputLayout = findViewById(R.id.til_input);
        outputText = findViewById(R.id.ac_dropdown);
        copyCard =  findViewById(R.id.mcv_copy);
        encodeButton = findViewById(R.id.but_encode);
        decodeButton = findViewById(R.id.but_decode);

        //输入框改变监听
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any error shown on the input layout is hidden once the user begins to edit,
                // before the change is applied.
                inputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each listener receives the activity itself, and the views are public fields.
        encodeButton.setOnClickListener(new Base64EncodeListener(this));
        decodeButton.setOnClickListener(new Base64DecodeListener(this));
        copyCard.setOnClickListener(new Base64CopyListener(this));
    }
}
