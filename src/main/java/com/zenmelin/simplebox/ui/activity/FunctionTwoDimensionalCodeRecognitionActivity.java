/*
 * Reads a QR code from a picture the user picks. The scan button's listener receives this
 * activity, and onActivityResult then handles the result with request code 1. It resolves the
 * returned content URI to a file path through MediaStore, shows that path, decodes the file into a
 * bitmap and runs ZXing's QR reader over its pixels. The decoded text, or a failure message, goes
 * into the result box.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.ScanClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenmelin.simplebox.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import com.google.zxing.common.HybridBinarizer;

public class FunctionTwoDimensionalCodeRecognitionActivity extends BaseActivity {
    public Button scanButton; //选择二维码图片按钮
    public EditText pathEdit; //二维码图片路径文本框
    public EditText resultEdit; //二维码识别结果文本框


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. A cancelled pick or any
        // other request code leaves both boxes unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //得到图片的路径
            Uri uri = data.getData();
            // 使用ContentProvider解析URI
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            //查询标识码
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            //将光标移动到第一
            cursor.moveToFirst();
            //获取某一列中的索引
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            //按着索引获取字符
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            pathEdit.setText(picturePath);

            String content;
            //利用文件的绝对路径获取Bitmap对象
            Bitmap bitmap = null;
            // try-with-resources closes the stream whether decoding succeeds or not. An
            // IOException leaves bitmap null, which the check below turns into a message.
            try (FileInputStream input = new FileInputStream(picturePath)) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file that cannot be opened or is not a picture gives no bitmap to scan.
            if (bitmap == null) {
                resultEdit.setText("图片加载失败");
                return;
            }
            // 获得图片的宽高
            int width = bitmap.getWidth();
            // The pixels are copied as packed ARGB ints, row by row, with a stride equal to the
            // width. A 100 by 80 picture gives an array of 8000.
            int height = bitmap.getHeight();
            // 创建像素数组
            int[] pixels = new int[width * height];
            // 获取像素数据
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // 创建LuminanceSource
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            // 创建二进制位图
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            // The hints limit decoding to QR codes, read the text as UTF-8 and allow a slower,
            // more thorough search. Any exception, including ZXing's NotFoundException when no
            // code is present, yields the fixed not-found message, so content is always set before
            // it is shown.
            try {
                HashMap<DecodeHintType, Object> hints = new HashMap<>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                QRCodeReader reader = new QRCodeReader();
                Result result = reader.decode(binaryBitmap, hints);
                content = result.getText();
            } catch (Exception e) {
                content = "没找到二维码";
                e.printStackTrace();
            }
            resultEdit.setText(content);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_two_dimensional_code_recognition);

        setTitleBar("二维码识别", null);

        pathEdit = findViewById(R.id.path_edit);
        scanButton = findViewById(R.id.scan_button);
        resultEdit = findViewById(R.id.result_edit);

        scanButton.setOnClickListener(new ScanClickListener(this));
    }
}
