/*
 * Static helpers for an Android app: they load a local or downloaded image as a Bitmap, optionally
 * shrunk toward a target pixel count, add a banner ad to a layout, compress to JPEG, encode
 * Base64, and reformat date strings. Both sampled loaders decode in two passes. The first pass
 * reads only the image bounds, calculateInSampleSize turns those bounds into a shrink factor, and
 * the second pass decodes at that factor. The image loaders swallow failures and return null
 * instead. The class keeps no state besides its constants.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class AppUtils {

    /**
     * Every log call and stack-trace print in this class runs only when this is true.
     */
    public static final Boolean DEBUG = false;

    /**
     * Returns null when the file is missing, cannot be decoded, or runs out of memory during
     * decoding. f is the target pixel count passed to calculateInSampleSize, and -1 means full
     * size.
     */
    protected static Bitmap loadSampledBitmap(String path, int f) {
        if (new File(path).exists()) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
                // outHeight, which the next step needs.
                bitmap = BitmapFactory.decodeFile(path, options);// get size
                // inSampleSize
                options.inSampleSize = calculateInSampleSize(options, f);
                if (DEBUG == true)
                    Log.d("TAG_SocialAlbum", "inSampleSize="
                            + options.inSampleSize);
                // Must be cleared, or the second decode would again return only the bounds.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);// get scaled
                                                                 // image
            } catch (OutOfMemoryError e) {
                if (DEBUG == true)
                    Log.d("TAG_SocialAlbum", "readMyPhotoByPath OutOfMemoryError e="
                            + e.toString());
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Appends a banner AdView to the end of the given layout and starts an ad request. The view is
     * returned so the caller keeps a handle to it.
     */
    protected static AdView addBannerAd(Activity act, LinearLayout layout) {
        AdView adView = new AdView(act, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        layout.addView(adView);
        adView.loadAd(new AdRequest());
        return adView;
    }

    /**
     * related with <b>android.permission.INTERNET</b><br>
     * for non-sampled bitmap
     */
    public static Bitmap downloadBitmap(String uri) {
        // No timeouts are set here, unlike downloadSampledBitmap, so the connection uses the
        // platform defaults. The stream is decoded once at full resolution.
        Bitmap bitmap = null;
        HttpURLConnection huc = null;
        try {
            URL url = new URL(uri);
            huc = (HttpURLConnection) url.openConnection();
            huc.setUseCaches(true);
            huc.setDoInput(true);
            huc.connect();
            InputStream ins = huc.getInputStream();
            bitmap = BitmapFactory.decodeStream(ins);

            huc.disconnect();
            ins.close();
        } catch (SocketTimeoutException s) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "getImageFromUrlS SocketTimeoutException="
                        + s.toString() + "\nurl=" + uri);
                s.printStackTrace();
            }
        } catch (MalformedURLException e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "getImageFromUrlS MalformedURLException="
                        + e.toString() + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "getImageFromUrlS IOException="
                        + e.toString() + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "getImageFromUrlS Exception="
                        + e.toString() + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "OutOfMemoryError=" + e.toString()
                        + "\nurl=" + uri);
                e.printStackTrace();
            }
        } finally {
            // Disconnecting also closes the stream when a read or decode failed.
            if (huc != null) huc.disconnect();
        }
        return bitmap;
    }

    /** 
     * For Internet Connect Time and Read Time Out Set,<br>
     * Non-synced Image Download.<br>
     */
    public static Bitmap downloadSampledBitmap(String uri, int f) {
        // Used the same way as loadSampledBitmap, with f as the target pixel count or -1 for full
        // size; any failure yields null.
        if (DEBUG == true)
            Log.d("TAG_SocialAlbum", "getImageFromUrl url=" + uri);
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        HttpURLConnection huc = null;
        try {
            URL url = new URL(uri);
            huc = (HttpURLConnection) url.openConnection();
            huc.setUseCaches(false);
            huc.setDoInput(true);
            // The connect timeout bounds the connection setup, while the read timeout applies to
            // each blocking read; either one ends in the SocketTimeoutException branch.
            huc.setConnectTimeout(8000); // 8 seconds
            huc.setReadTimeout(6000); // 6 seconds
            huc.connect();
            InputStream ins = huc.getInputStream();

            // The body is buffered whole because a network stream can be read only once, but the
            // two-pass decode needs the data twice.
            byte[] mybytes = readStreamToBytes(ins);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeByteArray(mybytes, 0, mybytes.length,
                    options);
            // calc inSampleSize
            options.inSampleSize = calculateInSampleSize(options, f);
            if (DEBUG == true)
                Log.d("TAG_SocialAlbum", "inSampleSize=" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(mybytes, 0, mybytes.length,
                    options);
            huc.disconnect();
            ins.close();
        } catch (SocketTimeoutException s) {
            bitmap = null;
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "SocketTimeoutException=" + s.toString()
                        + "\nurl=" + uri);
                s.printStackTrace();
            }
        } catch (MalformedURLException e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "MalformedURLException=" + e.toString()
                        + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "IOException=" + e.toString() + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "Exception=" + e.toString() + "\nurl=" + uri);
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG == true) {
                Log.d("TAG_SocialAlbum", "OutOfMemoryError=" + e.toString()
                        + "\nurl=" + uri);
                e.printStackTrace();
            }
        } finally {
            // Disconnecting also closes the stream when a read or decode failed.
            if (huc != null) huc.disconnect();
        }

        return bitmap;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and leaves the stream open for
     * the caller. An empty stream gives an empty array, which the decoder then turns into a null
     * bitmap.
     */
    private static byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = is.read(buffer, 0, 1024);

            if (bytesRead == -1) {
                break;
            }
            os.write(buffer, 0, bytesRead);
            os.flush();
        }
        return os.toByteArray();
    }

    /**
     * reqSiz is a target pixel count, and the factor is the side ratio that brings width times
     * height near it. For example, 4000x3000 with reqSiz 480000 gives 12000000/480000 = 25, sqrt
     * 5, ceil 5, which rounds up to 8. With reqSiz 100000 the quotient is 120, sqrt about 10.95,
     * ceil 11, and ceilRound(11, 8) gives 16. A reqSiz of -1 keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqSiz) {
        // Raw height and width of image
        double hei = options.outHeight;
        double wi = options.outWidth;
        int inSampleSize = 1;
        if (reqSiz == -1) {
            inSampleSize = 1;
        } else {
            inSampleSize = (int) Math.ceil(Math.sqrt(hei * wi / reqSiz)) ;
        }

        if (128 >= inSampleSize && reqSiz == -1) {
            inSampleSize = 1;
        }
        if (8 >= inSampleSize) {
            // smallest power of two not below the computed size
            int powerOfTwo = 1;
            // For 5 the loop steps 1, 2, 4, 8 and stops at 8. An input of 1 or less leaves 1.
            while (powerOfTwo < inSampleSize) {
                powerOfTwo <<= 1;
            }
            inSampleSize = powerOfTwo;
        } else {
            inSampleSize = ceilRound(inSampleSize, 8);
        }
        return inSampleSize;
    }
    
    /**
     * Rounds size up to the next multiple of round using integer division, so (11 + 7) / 8 * 8 =
     * 16, while 16 stays 16.
     */
    private static int ceilRound(int size, int round){
        return ((size +round -1) / round) * round ;
        
    }

    /**
     * Quality 75 on the 0 to 100 scale. The whole encoded image is returned in memory.
     */
    public static byte[] compressToJpeg(Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        return baos.toByteArray();
    }

    /**
     * Standard Base64 with "=" padding, except that a space follows every fifteenth full group.
     * Empty input returns "". The buffer capacity of 3/2 the input length is only a size hint.
     */
    public static String base64Encode(byte[] input) {
        int i, outputSize;
        int l = input.length;
        outputSize = input.length * 3 / 2;
        StringBuffer output = new StringBuffer(outputSize);
        // a space is inserted after every 15 groups of four characters
        int line = 0;
        // The index advances inside the body, three bytes per pass, and the loop stops with 0, 1
        // or 2 bytes left for the padding branches below.
        for (i = 0; i <= l - 3;) {
            int group3 = input[i++] & 0xff;
            group3 <<= 8;
            group3 |= input[i++] & 0xff;
            group3 <<= 8;
            group3 |= input[i++] & 0xff;
            // Each character takes the next 6 bits of the 24-bit group, so the bytes of "Man" (77,
            // 97, 110) become "TWFu".
            output.append(BASE64_CHARS[group3 >> 18 & 0x3f]);
            output.append(BASE64_CHARS[group3 >> 12 & 0x3f]);
            output.append(BASE64_CHARS[group3 >> 6 & 0x3f]);
            output.append(BASE64_CHARS[group3 & 0x3f]);
            if (line >= 14) {
                output.append(" ");
                line = 0;
            } else {
                line++;
            }
        }
        // "=" padding
        if (i == l + 0 - 2) { // has two bytes left
            int group3 = input[i++] & 0xff;
            group3 <<= 8;
            group3 |= input[i++] & 0xff;
            group3 <<= 8;

            output.append(BASE64_CHARS[group3 >> 18 & 0x3f]);
            output.append(BASE64_CHARS[group3 >> 12 & 0x3f]);
            output.append(BASE64_CHARS[group3 >> 6 & 0x3f]);
            output.append("=");
        } else if (i == l + 0 - 1) { // has one byte left
            int group3 = input[i++] & 0xff;
            group3 <<= 16;
            output.append(BASE64_CHARS[group3 >> 18 & 0x3f]);
            output.append(BASE64_CHARS[group3 >> 12 & 0x3f]);
            output.append("==");
        }
        return output.toString();
    }

    /**
     * The 64-character alphabet, indexed by each 6-bit value from 0 to 63.
     */
    private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Converts a date string to "MM/dd/yyyy-HH:mm:ss". Unknown modes return
     * the input unchanged.
     */
    public static String convertDateFormat(String inputString,
            int inputStringMode) {
        String powerString = inputString;
        // No time zone is set, so output is in the device's default zone, while modes 0 and 1
        // parse their input as GMT.
        SimpleDateFormat powerFormat = new SimpleDateFormat(
                "MM/dd/yyyy-HH:mm:ss");
        switch (inputStringMode) {
        case 0:
            SimpleDateFormat vFormat0 = new SimpleDateFormat(
                    "yy-MM-dd'T'HH:mm:ss");
            vFormat0.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                powerString = powerFormat.format(vFormat0.parse(inputString));
            } catch (ParseException e) {
                // A string that cannot be parsed becomes "", not the original input.
                powerString = "";
            }
            break;
        case 1:
            SimpleDateFormat vFormat1 = new SimpleDateFormat(
                    "yy-MM-dd'T'HH:mm:ss.SSS'Z'");
            vFormat1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                powerString = powerFormat.format(vFormat1.parse(inputString));
            } catch (ParseException e) {
                powerString = "";
            }
            break;
        case 2:
            // seconds since the epoch
            try {
                Long LDate = Long.parseLong(inputString);
                if (LDate != 0) {
                    // Timestamp takes milliseconds, hence the factor of 1000, so "60" becomes
                    // 60000 milliseconds after the epoch.
                    powerString = powerFormat.format(new Timestamp(
                            LDate * 1000));
                } else {
                    // A zero value is treated as no date and gives "", the same as a non-numeric
                    // string.
                    powerString = "";
                }
            } catch (NumberFormatException e) {
                powerString = "";
            }
            break;
        default:
            break;
        }
        return powerString;
    }
}
