/*
 * Part of the stand-in for the app's backend server: the plain placeholder pictures it serves in place of real
 * art (the default avatars of gaga/getDefaultImage, the sticker set of index/sysImage and the poster shown for
 * uploaded videos). Each one is a small solid-colour PNG made here in code.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    /** Default avatars: picture name (under img/) → shown name, in the order getDefaultImage lists them. */
    static final Map<String, String> AVATARS = new LinkedHashMap<>();
    static final int STICKERS = 12;
    static final String POSTER = "poster";

    private static final int[] AVATAR_COLOURS = {0xE8574F, 0xF29B38, 0xE6C84A, 0x5DB86A, 0x4A90D9, 0x9B6BD3};
    private static final int[] STICKER_COLOURS = {0xFF6F61, 0xFFB347, 0xFFE066, 0x9ED36A, 0x4FC1A6, 0x5BC0EB,
            0x3F7FBF, 0x8E7CC3, 0xD77FB3, 0xA0522D, 0x7F8C8D, 0x2E4057};

    static {
        String[] names = {"红色", "橙色", "黄色", "绿色", "蓝色", "紫色"};
        for (int i = 0; i < names.length; i++) {
            AVATARS.put("avatar" + (i + 1), names[i]);
        }
    }

    private Images() {
    }

    /** The PNG of a placeholder name ("avatar1".., "sticker1".., "poster"), or null for another name. */
    static byte[] placeholder(String name) {
        int i = name.startsWith("avatar") ? number(name.substring(6)) : name.startsWith("sticker") ? number(name.substring(7)) : 0;
        if (name.startsWith("avatar") && i >= 1 && i <= AVATAR_COLOURS.length) {
            return png(96, 96, AVATAR_COLOURS[i - 1]);
        }
        if (name.startsWith("sticker") && i >= 1 && i <= STICKERS) {
            return png(64, 64, STICKER_COLOURS[i - 1]);
        }
        return POSTER.equals(name) ? png(160, 90, 0x333333) : null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A w×h PNG filled with one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(header);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
