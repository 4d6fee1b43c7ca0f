/*
 * Sends blocking HTTP GET and JSON POST requests with HttpURLConnection and returns the response
 * body as text. Each call opens its own connection and reads the body only on status 200. It
 * closes streams and disconnects in finally, and any caught failure comes back as null instead of
 * an exception.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {
    /**
     * Returns the body for status 200 and null otherwise, blocking the calling thread for up to
     * the timeouts.
     */
    public static String httpGet(String urlStr) {
        String result = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connecting gives up after 15 s and each read after 60 s, and both surface as an
            // IOException that is caught below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.connect();
            // Only exactly 200 counts, so a 201 or 204 also returns null.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sbf = new StringBuffer();
                String temp;
                while ((temp = br.readLine()) != null) {
                    // readLine drops line endings and each line gets \r\n back. The text therefore
                    // always ends in \r\n, LF bodies come back as CRLF, and an empty body gives an
                    // empty string.
                    sbf.append(temp).append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public static String httpPost(String urlStr, String bodyStr, String token) {
        String result = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        BufferedReader br = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The token is concatenated as is, so a null token yields the header "Bearer null".
            connection.setRequestProperty("Authorization","Bearer "+token);
            os = connection.getOutputStream();
            // The body is encoded in the platform default charset. A null bodyStr throws
            // NullPointerException, which is not caught here, though the finally block still runs.
            os.write(bodyStr.getBytes());
            // getResponseCode sends the written body and waits for the reply.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sbf = new StringBuffer();
                String temp;
                while ((temp = br.readLine()) != null) {
                    sbf.append(temp).append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
