package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.ui.base.BaseActivity;
import app.ui.listener.CalledBrotherClickListener;
import app.ui.listener.CalledMotherClickListener;
import app.ui.listener.ClearRelationListener;
import app.ui.listener.FatherButtonListener;
import app.ui.listener.HusbandButtonListener;
import app.ui.listener.UndoRelationListener;
import app.ui.listener.WifeButtonListener;

/**
 * Relatives-title calculator. Each key adds a step (f, m, ob, h, w) to the chain "我的…"; the
 * title of the whole chain is shown under it. ← undoes the last step, 清空 starts again.
 */
public class FunctionRelativesAreCalledCalculationsActivity extends BaseActivity {
    /**
     * Pairs of a step sequence and the one it means: father's wife is mother, a spouse's spouse is
     * the person before, an elder brother's parents are one's own.
     */
    private static final String[] RULES = {",f,w,", ",m,", ",m,h,", ",f,", ",ob,f,", ",f,", ",ob,m,", ",m,",
            ",ob,ob,", ",ob,", ",h,w,", ",", ",w,h,", ","};
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] titles = {"f", "爸爸", "m", "妈妈", "ob", "哥哥", "h", "老公", "w", "老婆",
                "f,f", "爷爷", "f,m", "奶奶", "f,ob", "伯父", "m,f", "外公", "m,m", "外婆", "m,ob", "舅舅",
                "ob,w", "嫂子", "h,f", "公公", "h,m", "婆婆", "h,ob", "大伯子", "w,f", "岳父", "w,m", "岳母", "w,ob", "大舅子"};
        for (int i = 0; i < titles.length; i += 2) {
            TITLES.put(titles[i], titles[i + 1]);
        }
    }

    public StringBuilder expression = new StringBuilder("我");
    /** The chain as it was before each step, for the undo. */
    public Stack<RelativeItem> relativeStack = new Stack<>();
    public RelativeItem relativeItem = new RelativeItem();
    /** The code of the last step, set by the undo. */
    public String lastStep = "";

    public TextView chainView; // 称呼链
    public TextView titleView; // 称呼结果
    public View fatherButton;
    public View husbandButton;
    public View wifeButton;
    public View selfButton;
    public View deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_relatives_are_called_calculations);

        setTitleBar("亲戚称呼计算", null);

        chainView = findViewById(R.id.chain_view);
        titleView = findViewById(R.id.title_view);
        fatherButton = findViewById(R.id.father_button);
        husbandButton = findViewById(R.id.husband_button);
        wifeButton = findViewById(R.id.wife_button);
        selfButton = findViewById(R.id.self_button);
        deleteButton = findViewById(R.id.delete_button);
        View clearButton = findViewById(R.id.clear_button);

        fatherButton.setOnClickListener(new FatherButtonListener(this));
        findViewById(R.id.mother_button).setOnClickListener(new CalledMotherClickListener(this));
        findViewById(R.id.brother_button).setOnClickListener(new CalledBrotherClickListener(this));
        husbandButton.setOnClickListener(new HusbandButtonListener(this));
        wifeButton.setOnClickListener(new WifeButtonListener(this));
        clearButton.setOnClickListener(new ClearRelationListener(this));
        deleteButton.setOnClickListener(new UndoRelationListener(this));

        // Start in the state that 清空 leaves.
        clearButton.performClick();
    }

    /** Shows the chain text. */
    public static void refreshRelation(FunctionRelativesAreCalledCalculationsActivity activity) {
        activity.chainView.setText(activity.expression);
    }

    /** Shows a key at full strength; the look is the only change, every key stays usable. */
    public static void setButtonActive(FunctionRelativesAreCalledCalculationsActivity activity, View view) {
        view.setAlpha(1f);
    }

    /** Dims a key; the look is the only change, every key stays usable. */
    public static void setButtonInactive(FunctionRelativesAreCalledCalculationsActivity activity, View view) {
        view.setAlpha(0.5f);
    }

    /** Shows the title of the current chain, or nothing for an empty chain. */
    public void updateViews() {
        titleView.setText(relativeItem.count == 0 ? "" : title(relativeItem.get(0)));
    }

    /** Whether the last step named a man (father, husband, elder brother). */
    public boolean isLastStepMale() {
        return lastStep.equals("f") || lastStep.equals("h") || lastStep.equals("ob");
    }

    /**
     * The title of a comma-joined chain of step codes: the chain is reduced by RULES and looked up
     * in TITLES. A chain that reduces to nothing is 我.
     */
    public static String title(String chain) {
        String key = "," + chain + ",";
        String before;
        do {
            before = key;
            for (int i = 0; i < RULES.length; i += 2) {
                key = key.replace(RULES[i], RULES[i + 1]);
            }
        } while (!key.equals(before));
        if (key.length() <= 2) {
            return "我";
        }
        String title = TITLES.get(key.substring(1, key.length() - 1));
        return title == null ? "关系太远啦" : title;
    }

    /**
     * The steps of a chain, as codes: f 爸爸, m 妈妈, ob 哥哥, h 丈夫, w 妻子.
     */
    public static class RelativeItem {
        private final List<String> steps = new ArrayList<>();
        public int count;

        public RelativeItem() {
        }

        public RelativeItem(RelativeItem other) {
            steps.addAll(other.steps);
            count = other.count;
        }

        public void add(String code) {
            steps.add(code);
            count = steps.size();
        }

        public void clear() {
            steps.clear();
            count = 0;
        }

        /** The codes from step index on, comma-joined: get(0) is the whole chain, "" when empty. */
        public String get(int index) {
            return String.join(",", steps.subList(index, steps.size()));
        }
    }
}
