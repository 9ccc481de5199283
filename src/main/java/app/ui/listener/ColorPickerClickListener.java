package app.ui.listener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

import u6e6u6d6u6e0.u6e6u6d6u6e0.u6e6u6d6u6eb.u6e6u6d6u6e6.u6e6u6d6u6e8;
import u6e6u6d6u6e0.u6e6u6d6u6e0.u6e6u6d6u6eb.u6e6u6d6u6e6.u6e6u6d6u6eb;
import u6e6u6d6u6e0.u6e6u6d6u6e0.u6e6u6d6u6eb.u6e6u6d6u6e6.u6e6u6d6u6ec_2;

public class ColorPickerClickListener implements View.OnClickListener {

    public final FunctionArtisticSignatureActivity activity;

    public ColorPickerClickListener(FunctionArtisticSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 修改显示提示字体的颜色
        u6e6u6d6u6ec_2 dialog = new u6e6u6d6u6ec_2(activity);
        dialog.ۦۖ۫.ۦۖ۫.ۦۖۢ = "选择颜色";
        dialog.ۦۖ۠(u6e6u6d6u6e0.u6e6u6d6u6e0.u6e6u6d6u6eb.u6e6u6d6u6ec_2.u6e6u6d6u6e8.FLOWER);
        dialog.ۦۖ۬.setDensity(12);
        final u6e6u6d6u6eb listener = new u6e6u6d6u6eb(){
            @Override
            public void ۦۖ۫(DialogInterface dialog, int color, Integer[] allColor) {
                int rgbArr[] = {0, 0, 0};
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                rgbArr[0] = r;
                rgbArr[1] = g;
                rgbArr[2] = b;
                String sColor = "#";
                for (int i = 0; i < rgbArr.length; i++) {
                    int cValue = rgbArr[i];
                    //取值范围调整
                    if (cValue < 0) {
                        cValue = 0;
                    } else if (cValue > 255) {
                        cValue = 255;
                    }
                    String hex[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
                    int mod = cValue % 16;
                    int qu = cValue / 16;
                    sColor = sColor + hex[qu] + hex[mod];
                }
                activity.hexColor = sColor;
                activity.colorText.setText("文字颜色：" + activity.hexColor);
                activity.colorText.setTextColor(color);
            }
        };
        dialog.ۦۖ۫.ۦۖ۫.ۦۖۦ = "确定";
        dialog.ۦۖ۫.ۦۖ۫.ۦۖۧ = new u6e6u6d6u6e8(dialog, listener);
        dialog.ۦۖ۫.ۦۖ۫.ۦۖۤ = "取消";
        dialog.ۦۖ۫.ۦۖ۫.ۦۖۥ = (dialog1, which) -> {
        };
        dialog.ۦۖ۫().show();

    }
}
