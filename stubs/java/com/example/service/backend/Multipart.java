/*
 * Part of the backend stand-in (see Backend): reads the file part of a multipart/form-data upload.
 */
package com.example.service.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    String fileName = "upload";
    byte[] bytes = new byte[0];

    /** The first part that carries a filename, or the first part when none does. */
    static Multipart parse(String contentType, byte[] body) {
        Multipart part = new Multipart();
        if (contentType == null || !contentType.contains("boundary=")) {
            part.bytes = body;
            return part;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, marker, start + marker.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            if (name >= 0) {
                part.fileName = headers.substring(name + 10, headers.indexOf('"', name + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                part.bytes = content;
                return part;
            }
            if (part.bytes.length == 0) {
                part.bytes = content;
            }
            start = next;
        }
        return part;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
