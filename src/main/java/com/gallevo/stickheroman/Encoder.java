/*
 * Turns an int into a string and back again. Encode Base64-encodes the decimal digits, reverses
 * the encoded characters and appends MAX_SIZE_FAKE random uppercase letters. Decode drops that
 * many trailing characters, reverses the rest and Base64-decodes it. The two only match while
 * MAX_SIZE_FAKE has the same value at both times, because it is a mutable static.
 */
package com.gallevo.stickheroman;

import android.util.Base64;

import java.util.Random;

public class Encoder {

    /**
     * Sets both how many letters genCode appends and how many replaceRandString drops, so changing
     * it makes strings stored earlier decode wrongly.
     */
    public static int MAX_SIZE_FAKE = 66;

    public static String Encode(int plain) {
        String passwd = "" + plain;
        // Base64-encode, reverse, then append random padding
        char[] input = Base64.encodeToString(passwd.getBytes(), Base64.DEFAULT).toCharArray();
        char tmp;
        for (int i = 0; i < input.length / 2; i++) {
            tmp = input[i];
            input[i] = input[input.length - i - 1];
            input[input.length - i - 1] = tmp;

        }
        String encrypt_order = new String(input);
        String randomCode = genCode();
        encrypt_order += randomCode;
        return encrypt_order;
    }

    public static int Decode(String cipher) {

        // strip random padding, reverse, then Base64-decode
        String decrypt_order = replaceRandString(cipher);
        char[] input = decrypt_order.toCharArray();
        char tmp;
        for (int i = 0; i < input.length / 2; i++) {
            tmp = input[i];
            input[i] = input[input.length - i - 1];
            input[input.length - i - 1] = tmp;
        }
        String decypt_passwd = new String(Base64.decode(new String(input), Base64.DEFAULT));
        // Integer.parseInt throws NumberFormatException when the decoded text is not a decimal
        // int, for example when the input was not produced by Encode.
        return Integer.parseInt(decypt_passwd);
    }

    public static String genCode() {
        char[] alphabeta = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L'
                , 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z', 'W'};
        String code = "";
        Random rd = new Random();
        int pos;
        for (int i = 0; i < MAX_SIZE_FAKE; i++) {
            pos = rd.nextInt(alphabeta.length);
            code += alphabeta[pos];
        }
        return code;
    }

    public static String replaceRandString(String cipher) {
        String code = "";
        char[] chrs = cipher.toCharArray();
        for (int i = 0; i < chrs.length; i++) {
            // Keeps only the first (length − MAX_SIZE_FAKE) characters, so an input of 66
            // characters or fewer gives an empty string.
            if (i >= chrs.length - MAX_SIZE_FAKE)
                break;
            code += chrs[i];
        }
        return code;
    }
}
