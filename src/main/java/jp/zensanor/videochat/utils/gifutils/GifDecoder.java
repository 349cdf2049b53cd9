/*
 * Reads a whole GIF stream into memory, then walks its blocks in order, drawing each image onto
 * one shared ARGB canvas and saving a bitmap of the canvas per image. A graphic control extension
 * sets disposal, delay and transparent index for the next image only, and these are reset after
 * that image. read is the entry point and returns a STATUS constant; frames and delays grow in
 * step, so getFrame(n) and getDelay(n) describe the same frame. data and pos form the cursor that
 * the readByte, readShort, readColorTable and block helpers share and advance.
 */
package jp.zensanor.videochat.utils.gifutils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF (LZW, local and global colour tables, transparency, interlace
 * and frame disposal) into full-size bitmaps with their delays in milliseconds.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;
    /**
     * GIF codes are at most 12 bits wide, so the code table never passes 4096 entries.
     */
    private static final int MAX_STACK_SIZE = 4096;
    /**
     * Used for any delay under 20 ms, including a missing one.
     */
    private static final int DEFAULT_DELAY = 100;

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private byte[] data;
    private int pos;

    public int read(InputStream is) {
        frames.clear();
        delays.clear();
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The caller's stream is closed here on success and in the IOException path.
            is.close();
            data = out.toByteArray();
            pos = 0;
            // Reading past the end of data throws ArrayIndexOutOfBoundsException, which the
            // RuntimeException handler turns into a partial result.
            return decode();
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return STATUS_OPEN_ERROR;
        } catch (RuntimeException e) {
            // truncated or corrupt data: keep the frames decoded so far
            return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : -1;
    }

    private int decode() {
        // 13 bytes is the 6-byte header plus the 7-byte logical screen descriptor; only the "GIF"
        // part of the signature is checked.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return STATUS_FORMAT_ERROR;
        }
        // Skips the signature and version; width and height that follow are little-endian.
        pos = 6;
        int width = readShort();
        int height = readShort();
        int packed = readByte();
        pos += 2; // background colour index and aspect ratio
        // The low 3 bits n give 2^(n+1) entries: n = 7 gives 2 << 7 = 256 colours.
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
        int[] canvas = new int[width * height];
        int[] saved = null;
        // dispose, delay and transIndex hold the latest graphic control values; lx..lh are the
        // previous image's rectangle.
        int dispose = 0, lastDispose = 0, delay = 0, transIndex = -1;
        int lx = 0, ly = 0, lw = 0, lh = 0;
        while (pos < data.length) {
            int code = readByte();
            // 0x21 starts an extension, 0xF9 labels graphic control, 0x2C starts an image, 0x3B is
            // the trailer.
            if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readByte(); // block size
                    int flags = readByte();
                    dispose = (flags >> 2) & 7;
                    // Stored in hundredths of a second, so 5 becomes 50 ms.
                    delay = readShort() * 10;
                    int index = readByte();
                    transIndex = (flags & 1) != 0 ? index : -1;
                }
                // For graphic control this reads its zero terminator; any other extension has all
                // its sub-blocks skipped.
                skipBlocks();
            } else if (code == 0x2C) {
                int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
                int flags = readByte();
                // A local table replaces the global one for this image only; flag 0x40 marks
                // interlaced rows.
                int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
                // The first byte is the LZW minimum code size, followed by the data sub-blocks; iw
                // * ih indexes are expected.
                byte[] pixels = decodeLzw(readByte(), readBlocks(), iw * ih);
                // The previous frame's disposal runs before this one is drawn: 2 clears its
                // rectangle to transparent, 3 restores the canvas as it was before that frame.
                if (lastDispose == 2) {
                    fill(canvas, width, height, lx, ly, lw, lh);
                } else if (lastDispose == 3 && saved != null) {
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
                // Taken before drawing, so the next image can restore the canvas without this
                // frame.
                saved = dispose == 3 ? canvas.clone() : null;
                // With neither a local nor a global table the frame repeats the canvas unchanged.
                if (table != null) {
                    draw(canvas, width, height, pixels, table, transIndex, ix, iy, iw, ih, (flags & 0x40) != 0);
                }
                // The bitmap copies the canvas, so later drawing leaves earlier frames as they
                // were.
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
                delays.add(delay < 20 ? DEFAULT_DELAY : delay);
                lastDispose = dispose;
                lx = ix; ly = iy; lw = iw; lh = ih;
                // Reset so a graphic control block applies to one image only.
                dispose = 0;
                delay = 0;
                transIndex = -1;
            } else if (code == 0x3B) {
                break;
            } else if (code != 0) {
                // An unknown introducer ends decoding as the trailer does; zero bytes between
                // blocks are skipped.
                break;
            }
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private static void fill(int[] canvas, int width, int height, int x, int y, int w, int h) {
        // The rectangle is clamped to the canvas; 0 is fully transparent black.
        for (int row = Math.max(y, 0); row < Math.min(y + h, height); row++) {
            for (int col = Math.max(x, 0); col < Math.min(x + w, width); col++) {
                canvas[row * width + col] = 0;
            }
        }
    }

    private static void draw(int[] canvas, int width, int height, byte[] pixels, int[] table, int transIndex,
                             int ix, int iy, int iw, int ih, boolean interlaced) {
        // Interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th from
        // 2, every 2nd from 1. For ih = 5 the rows are 0, 4, 2, 1, 3.
        int pass = 0, step = 8, line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlaced) {
                while (line >= ih && pass < 3) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                row = line;
                line += step;
            }
            int y = iy + row;
            if (y < 0 || y >= height) {
                continue;
            }
            for (int col = 0; col < iw; col++) {
                int x = ix + col;
                // Source rows are read in decoded order i, while the destination is the
                // de-interlaced row.
                int index = pixels[i * iw + col] & 0xff;
                // A transparent index leaves the pixel from earlier frames; indexes past the table
                // end are skipped.
                if (x >= 0 && x < width && index != transIndex && index < table.length) {
                    canvas[y * width + x] = table[index];
                }
            }
        }
    }

    /**
     * Codes are read LSB-first from the joined sub-blocks; prefix and suffix form the string
     * table, and stack holds one string's bytes reversed, popped one per output pixel.
     */
    private static byte[] decodeLzw(int minCodeSize, byte[] block, int pixelCount) {
        byte[] pixels = new byte[pixelCount];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];
        // E.g. minCodeSize 2 gives clear 4, end 5, first new code 6, and 3-bit codes.
        int clear = 1 << minCodeSize, end = clear + 1, available = clear + 2;
        int codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1;
        int oldCode = -1, first = 0, top = 0, datum = 0, bits = 0, bi = 0, pi = 0;
        // Root codes stand for their own byte.
        for (int c = 0; c < clear && c < MAX_STACK_SIZE; c++) {
            suffix[c] = (byte) c;
        }
        while (pi < pixelCount) {
            if (top == 0) {
                while (bits < codeSize && bi < block.length) {
                    datum |= (block[bi++] & 0xff) << bits;
                    bits += 8;
                }
                // Out of data: the remaining pixels stay index 0.
                if (bits < codeSize) {
                    break;
                }
                int code = datum & mask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    mask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // A code beyond the next free slot cannot be valid, so decoding stops as at the
                // end code.
                if (code == end || code > available) {
                    break;
                }
                // The first code after a clear is written directly and adds no entry.
                if (oldCode == -1) {
                    pixels[pi++] = suffix[code];
                    oldCode = first = code;
                    continue;
                }
                int inCode = code;
                // A code not yet in the table stands for the previous string plus its own first
                // byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Follows the prefix chain back to a root, pushing each suffix.
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus this string's first byte; once 4096
                // entries exist the table stops growing.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // Widens codes when the next free slot needs another bit: codeSize 3 with mask
                    // 7 and available reaching 8 gives codeSize 4, mask 15.
                    if ((available & mask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        mask += available;
                    }
                }
                oldCode = inCode;
            }
            // Drains the stack one pixel per pass before another code is read.
            pixels[pi++] = stack[--top];
        }
        return pixels;
    }

    private int readByte() {
        // Masked to 0..255; past the end it throws, which read catches.
        return data[pos++] & 0xff;
    }

    private int readShort() {
        return readByte() | (readByte() << 8);
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Each entry is three bytes, red, green, blue, made fully opaque.
            table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each sub-block is a size byte and that many bytes, ended by a size of 0; Math.min cuts a
        // block that runs past the data.
        for (int size; (size = readByte()) > 0; pos += size) {
            out.write(data, pos, Math.min(size, data.length - pos));
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        for (int size; (size = readByte()) > 0; ) {
            pos += size;
        }
    }
}
