/*
 * Checks how PlateResultFactory decodes the plate engine's int results. An array of eight words
 * becomes a CarPlateInfo with plate text and colour, and each response code gets its message. Word
 * 0 carries the colour (0x300 gives code 300), and words 1 to 3 carry the plate bytes, lowest byte
 * first. checkInitResult accepts 0 and 1 and throws for the other values tried.
 */
package com.galsatix.nctc;

import org.junit.Test;

import java.nio.charset.Charset;

import js.com.carplate.bean.CarPlateInfo;
import js.com.carplate.bean.CarPlateResponse;
import js.com.carplate.engine.PlateResultFactory;
import js.com.carplate.util.PlateDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** How the plate engine's eight result words and codes are decoded. */
public class PlateDecodingTest extends AppHarness {
    private final PlateResultFactory mFactory = new PlateResultFactory();

    @Test
    public void eightWordsDecodeToPlateAndColour() {
        // Word 1: the province's two GBK bytes (low bytes, first byte lowest), then 'A' and '1'.
        int word1 = ('1' << 24) | ('A' << 16) | gbk("浙");
        // Word 2 holds the next four ASCII characters, lowest byte first, and the decoded plate
        // puts a dash after the second character.
        int word2 = ('5' << 24) | ('4' << 16) | ('3' << 8) | '2';
        CarPlateInfo info = decode(0x300, word1, word2, 0, 0);
        assertEquals("浙A-12345", info.getPlateNo());
        assertEquals(300, info.getPlateColorCode());
        assertEquals("蓝", info.getPlateColorName());
        // An eighth character after the fifth: ASCII in word 3's top byte.
        assertEquals("浙A-123456", decode(0x500, word1, word2, 0x36000000, 0).getPlateNo());
        // A GBK last character: its first byte ends word 2, its second starts word 3.
        int xue = gbk("学");
        int word2Gbk = ((xue & 0xff) << 24) | ('4' << 16) | ('3' << 8) | '2';
        // The GBK character's first byte is word 2's top byte and its second is word 3's top byte;
        // word 4 is 0x10 here, where the ASCII cases pass 0.
        assertEquals("浙A-1234学", decode(0x400, word1, word2Gbk, (xue >> 8) << 24, 0x10).getPlateNo());

        String[] names = {"白", "黑", "蓝", "黄", "绿", ""};
        for (int i = 0; i < names.length; i++) {
            // Codes 0x100 to 0x600 map to the names in order, and the last gets an empty name.
            assertEquals(names[i], decode(0x100 * (i + 1), word1, word2, 0, 0).getPlateColorName());
        }
        assertEquals(25, PlateDecoder.toBcd(0x25));
        // An array shorter than eight words decodes to an empty plate, an empty colour name and
        // code 0, even with success code 1.
        CarPlateInfo empty = mFactory.buildRecognizeResponse(1, new int[]{0x300, word1, word2}).getPlateInfo();
        assertEquals("", empty.getPlateNo());
        assertEquals("", empty.getPlateColorName());
        assertEquals(0, empty.getPlateColorCode());
    }

    @Test
    public void responseCodesAndInitResults() {
        int[] codes = {1, 0, -1, -2, -3, -4, 7};
        String[] messages = {"识别成功", "识别失败", "输入图像宽高错误", "未初始化算法库", "传入图像数据为空", "识别发生错误", "未知错误"};
        for (int i = 0; i < codes.length; i++) {
            CarPlateResponse response = mFactory.buildRecognizeResponse(codes[i], new int[8]);
            assertEquals(codes[i], response.getCode());
            assertEquals(messages[i], response.getMessage());
        }
        assertEquals(true, mFactory.checkInitResult(0) && mFactory.checkInitResult(1));
        // -1 throws with a message naming js_plate_key; 2 throws with a message that does not.
        for (int refused : new int[]{-1, 2}) {
            try {
                mFactory.checkInitResult(refused);
                fail("init result " + refused + " accepted");
            } catch (IllegalArgumentException expected) {
                assertEquals(refused == -1, expected.getMessage().contains("js_plate_key"));
            }
        }
    }

    private CarPlateInfo decode(int colour, int word1, int word2, int word3, int word4) {
        CarPlateResponse response = mFactory.buildRecognizeResponse(1, new int[]{colour, word1, word2, word3, word4, 0, 0, 0});
        assertEquals(1, response.getCode());
        return response.getPlateInfo();
    }

    /** The character's two GBK bytes, the first in the low byte. */
    private static int gbk(String character) {
        byte[] bytes = character.getBytes(Charset.forName("GBK"));
        // Each byte is masked to 0..255 before shifting, since Java bytes are signed and GBK lead
        // bytes are above 0x7f.
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8;
    }
}
