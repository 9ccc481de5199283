/*
 * Opens each codec screen as the menu does, types into its input, taps its buttons and reads the
 * output view. assertCopied closes most tests by checking the clipboard and the toast after the
 * copy button. Empty input and a missing key are checked where the screen reports them, on the
 * input layout's error or by toast. The Base64, Morse, URL and RC4 tests also decode the encoded
 * text to show the input comes back.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zenmelin.simplebox.ui.activity.FunctionBase64EncryptionAndDecryptionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionCaseConversionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionMiniEnglishGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionMorseCodeActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRC4EncryptionAndDecryptionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionUTF8TranscodingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The text codec tools (Base64, Morse, case, URL, RC4 and mini English), each through its screen
 * as the menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextCodecToolsTest {
    private static final String COPIED = "已将内容复制到剪切板";

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The copy is read back as the first item of the primary clip, and it must be followed by the
     * COPIED toast.
     */
    private static void assertCopied(Activity activity, String expected) {
        click(activity, R.id.mcv_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(COPIED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void base64EncodesDecodesAndCopies() {
        Activity screen = open(FunctionBase64EncryptionAndDecryptionActivity.class);
        TextInputLayout inputLayout = screen.findViewById(R.id.til_input);
        click(screen, R.id.but_encode);
        assertEquals("请输入内容", inputLayout.getError().toString());
        type(screen, R.id.tie_input, "你好");
        // Typing alone clears the error, before any button is tapped again.
        assertFalse(inputLayout.isErrorEnabled());
        click(screen, R.id.but_encode);
        // The encoded text ends in a line break, and decoding accepts the text without it.
        assertEquals("5L2g5aW9\n", text(screen, R.id.ac_dropdown));
        type(screen, R.id.tie_input, "5L2g5aW9");
        click(screen, R.id.but_decode);
        assertEquals("你好", text(screen, R.id.ac_dropdown));
        assertCopied(screen, "你好");
    }

    @Test
    public void morseEncodesDecodesAndCopies() {
        Activity screen = open(FunctionMorseCodeActivity.class);
        type(screen, R.id.tie_input, "sos 1");
        click(screen, R.id.but_encode);
        // Every symbol, the space included, is followed by /; the space is written as -.....,
        // which read as binary is 100000, 0x20, the space's code point.
        assertEquals(".../---/.../-...../.----/", text(screen, R.id.ac_output));
        type(screen, R.id.tie_input, ".../---/.../-...../.----/");
        click(screen, R.id.but_decode);
        // Decoding gives capital letters, so the input's case is not kept.
        assertEquals("SOS 1", text(screen, R.id.ac_output));
        assertCopied(screen, "SOS 1");
    }

    @Test
    public void caseConversionWritesUpperAndLowerCase() {
        Activity screen = open(FunctionCaseConversionActivity.class);
        click(screen, R.id.but_upper);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_input, "Hello World");
        click(screen, R.id.but_upper);
        assertEquals("HELLO WORLD", text(screen, R.id.et_output));
        click(screen, R.id.but_lower);
        assertEquals("hello world", text(screen, R.id.et_output));
    }

    @Test
    public void urlTranscodingEncodesDecodesAndCopies() {
        Activity screen = open(FunctionUTF8TranscodingActivity.class);
        type(screen, R.id.tie_input, "a b&中");
        click(screen, R.id.but_encode);
        // Form encoding turns the space into +, & into %26, and 中 into its three UTF-8 bytes in
        // percent form.
        assertEquals("a+b%26%E4%B8%AD", text(screen, R.id.ac_output));
        type(screen, R.id.tie_input, "a+b%26%E4%B8%AD");
        click(screen, R.id.but_decode);
        assertEquals("a b&中", text(screen, R.id.ac_output));
        assertCopied(screen, "a b&中");
    }

    @Test
    public void rc4EncryptsToHexAndCopies() {
        Activity screen = open(FunctionRC4EncryptionAndDecryptionActivity.class);
        type(screen, R.id.tie_input, "Plaintext");
        // Decrypting without a key puts the error on the key field's layout rather than showing a
        // toast.
        click(screen, R.id.but_decrypt);
        assertEquals("请输入密钥", ((TextInputLayout) screen.findViewById(R.id.til_key)).getError().toString());
        type(screen, R.id.tie_key, "Key");
        click(screen, R.id.but_encrypt);
        // The published RC4 test vector for key "Key" and "Plaintext".
        assertEquals("bbf316e8d940af0ad3", text(screen, R.id.ac_output));
        assertCopied(screen, "bbf316e8d940af0ad3");
    }

    @Test
    public void miniEnglishWritesSmallCapitalsAndCopies() {
        Activity screen = open(FunctionMiniEnglishGenerationActivity.class);
        type(screen, R.id.tie_input, "Hello, Sax");
        click(screen, R.id.but_generate);
        // Letters of either case become small capitals (H→ʜ, e→ᴇ); S comes out as s, x stays x,
        // and the comma and space pass unchanged.
        assertEquals("ʜᴇʟʟᴏ, sᴀx", text(screen, R.id.ac_output));
        assertCopied(screen, "ʜᴇʟʟᴏ, sᴀx");
    }

    @Test
    public void morseDecodeReadsUnknownCodeAsBinaryCodePointAndRejectsOtherText() {
        Activity screen = open(FunctionMorseCodeActivity.class);
        // 中 is U+4E2D, 100111000101101 in binary.
        type(screen, R.id.tie_input, "-..---...-.--.-/");
        click(screen, R.id.but_decode);
        assertEquals("中", text(screen, R.id.ac_output));
        // 22 dashes read as 0x3FFFFF, past the last code point.
        type(screen, R.id.tie_input, "-".repeat(22) + "/");
        click(screen, R.id.but_decode);
        assertEquals("你点错了吧...", text(screen, R.id.ac_output));
        // An empty group between slashes and letters that are not dots or dashes give the same
        // error text.
        type(screen, R.id.tie_input, "...//abc/");
        click(screen, R.id.but_decode);
        assertEquals("你点错了吧...", text(screen, R.id.ac_output));
    }

    @Test
    public void rc4DecryptReversesEncryptForUtf8TextAndKey() {
        Activity screen = open(FunctionRC4EncryptionAndDecryptionActivity.class);
        type(screen, R.id.tie_input, "你好，RC4!");
        type(screen, R.id.tie_key, "密钥");
        click(screen, R.id.but_encrypt);
        // The hex output of encrypt is decrypted with the same key; getting the Chinese text back
        // shows both sides read the text and the key the same way.
        type(screen, R.id.tie_input, text(screen, R.id.ac_output));
        click(screen, R.id.but_decrypt);
        assertEquals("你好，RC4!", text(screen, R.id.ac_output));
    }
}
