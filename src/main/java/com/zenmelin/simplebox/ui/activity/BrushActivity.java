/*
 * Builds the shop screen in one pass: each view is looked up into a public field, each spinner,
 * text field and button gets its own listener object built with this activity, and then up to
 * three requests start with callbacks that also hold this activity. Listeners and callbacks share
 * the screen's state through these public fields, including fidResult, toolResult and
 * selectedTool, which this class never assigns. All lookups come before any listener or request is
 * created, so every view field is already set when one of them can first run.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import org.angmarch.views.NiceSpinner;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.listener.AilpayMoneyCallback;
import app.ui.listener.BrushCountTextWatcher;
import app.ui.listener.BrushFidCallback;
import app.ui.listener.BrushHtmlCallback;
import app.ui.listener.BrushSpinnerListener;
import app.ui.listener.BrushTextWatcher;
import app.ui.listener.DecreaseCountListener;
import app.ui.listener.IncreaseCountListener;
import app.ui.listener.LinkParseListener;
import app.ui.listener.OpenOrderListener;
import app.ui.listener.PlaceOrderListener;
import app.ui.listener.SpinnerItemSelectedListener;
import app.ui.model.BrushFidResult;
import app.ui.model.BrushToolResult;

/**
 * 刷量商城: the balance, the shop's notice, a category and goods to choose, the count and its
 * price, the goods' inputs and the order.
 */
public class BrushActivity extends BaseActivity {
    public TextView balanceText, priceText, htmlView, labelOne, extraView;
    public NiceSpinner categorySpinner, goodsSpinner;
    public EditText countInput, linkEdit, inputOne, inputTwo, inputThree, inputFour, inputFive;
    /**
     * submitButton is the view with id progress_view, and PlaceOrderListener is attached to it.
     */
    public View goodsLayout, idLayout, optionOne, optionTwo, optionThree, submitButton;
    public LinearLayout layoutOne, layoutTwo, layoutThree, layoutFour;
    /**
     * onCreate leaves fidResult and toolResult null; they are only assigned outside this class.
     */
    public BrushFidResult fidResult;
    public BrushToolResult toolResult;
    /** The chosen goods; null until one is chosen. */
    public BrushToolResult.Tool selectedTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush);
        setTitleBar("刷量商城", null);
        balanceText = findViewById(R.id.total_text);
        htmlView = findViewById(R.id.html_view);
        categorySpinner = findViewById(R.id.category_spinner);
        goodsLayout = findViewById(R.id.goods_layout);
        goodsSpinner = findViewById(R.id.goods_spinner);
        optionOne = findViewById(R.id.option_one);
        priceText = findViewById(R.id.price_text);
        optionTwo = findViewById(R.id.option_two);
        countInput = findViewById(R.id.count_input);
        optionThree = findViewById(R.id.option_three);
        labelOne = findViewById(R.id.label_one);
        inputOne = findViewById(R.id.input_one);
        idLayout = findViewById(R.id.id_layout);
        linkEdit = findViewById(R.id.link_edit);
        layoutOne = findViewById(R.id.layout_one);
        layoutTwo = findViewById(R.id.layout_two);
        layoutThree = findViewById(R.id.layout_three);
        layoutFour = findViewById(R.id.layout_four);
        inputTwo = findViewById(R.id.input_two);
        inputThree = findViewById(R.id.input_three);
        inputFour = findViewById(R.id.input_four);
        inputFive = findViewById(R.id.input_five);
        extraView = findViewById(R.id.extra_view);
        submitButton = findViewById(R.id.progress_view);

        categorySpinner.setOnSpinnerItemSelectedListener(new BrushSpinnerListener(this));
        goodsSpinner.setOnSpinnerItemSelectedListener(new SpinnerItemSelectedListener(this));
        countInput.addTextChangedListener(new BrushCountTextWatcher(this));
        // labelOne is a TextView, so its watcher fires whenever code sets its text, not only on
        // typing.
        labelOne.addTextChangedListener(new BrushTextWatcher(this));
        findViewById(R.id.decrease_view).setOnClickListener(new DecreaseCountListener(this));
        findViewById(R.id.increase_view).setOnClickListener(new IncreaseCountListener(this));
        findViewById(R.id.parse_view).setOnClickListener(new LinkParseListener(this));
        findViewById(R.id.order_view).setOnClickListener(new OpenOrderListener(this));
        submitButton.setOnClickListener(new PlaceOrderListener(this));

        // The balance request needs both stored values; if either is missing it reads as the empty
        // default and the request is skipped.
        SharedPreferences prefs = AppHelper.getPrefs("SimpleBoxUserInfo");
        String email = prefs.getString("Email", "");
        String password = prefs.getString("password", "");
        if (!email.equals("") && !password.equals("")) {
            AppHelper.request(new AilpayMoneyCallback(this, email, password));
        }
        // The notice and goods requests start every time, whether or not any credentials are
        // stored.
        AppHelper.request(new BrushHtmlCallback(this));
        AppHelper.request(new BrushFidCallback(this));
    }
}
