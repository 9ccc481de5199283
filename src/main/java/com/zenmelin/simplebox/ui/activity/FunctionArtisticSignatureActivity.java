/*
 * Screen for generating an artistic signature image from a name, a chosen style and a text color.
 * On create, it shows a loading dialog and starts FontListLoader on a background thread with that
 * dialog. The spinner, color picker and generate button each get a listener that holds this
 * activity.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import com.zenmelin.simplebox.R;
import com.box.app.bean.SignatureStyle;
import app.ui.listener.SignatureClickListener;
import app.ui.listener.ColorPickerClickListener;
import app.ui.listener.FontListLoader;
import app.ui.listener.SignatureSpinnerListener;
import app.ui.feature.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import widget.dialog.loading.LoadingDialog;

public class FunctionArtisticSignatureActivity extends BaseActivity {
    public static final int STATE_DEFAULT = 0;
    public NiceSpinner styleSpinner;
    public String signatureUrl;
    public ImageView signatureImage;
    public Button generateButton;
    public EditText nameInput;
    public TextView colorView;
    /**
     * These lists start empty and are not filled in this class.
     */
    public List<String> styleNames = new ArrayList<>();
    public List<SignatureStyle> styles = new ArrayList<>();
    /**
     * Black is the default text color until a color is picked.
     */
    public String textColor = "#000000";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_function_artistic_signature);
        setTitleBar("艺术签名", null);
        nameInput = findViewById(R.id.et_name);
        styleSpinner = findViewById(R.id.sp_style);
        colorView = findViewById(R.id.tv_color);
        generateButton = findViewById(R.id.btn_generate);
        signatureImage = findViewById(R.id.iv_signature);
        // The dialog is created before the loader thread starts, because the loader takes it as a
        // constructor argument.
        LoadingDialog loadingDialog = AppUtils.showLoading(this, "加载中");
        new Thread(new FontListLoader(this, loadingDialog)).start();
        // Listeners are attached after the loader thread starts, so the thread runs at the same
        // time as this setup and the rest of onCreate.
        styleSpinner.setOnSpinnerItemSelectedListener(new SignatureSpinnerListener(this));
        colorView.setOnClickListener(new ColorPickerClickListener(this));
        generateButton.setOnClickListener(new SignatureClickListener(this));
    }
}
