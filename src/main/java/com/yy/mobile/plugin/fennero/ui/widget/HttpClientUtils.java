/*
 * Makes blocking HTTP GET and JSON POST calls with HttpURLConnection and returns the response body
 * as a string. Both methods log the request first, set a 15 s connect timeout and a 60 s read
 * timeout, read a 200 response line by line as UTF-8, and release the reader, streams and
 * connection in finally. MalformedURLException and IOException are printed rather than rethrown,
 * so a caller sees only null when a request fails or its status is not 200.
 */
package com.yy.mobile.plugin.fennero.ui.widget;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpClientUtils {
    public static String doGet(String urlString) {
        // Stays null unless a 200 response is read in full, and that null is the only failure
        // signal a caller receives.
        String messageBody = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        LogInjectManager.info("Inject_HttpClient", "doGet", urlString);
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // getResponseCode would also connect implicitly. Connecting here makes connection
            // failures surface at this step.
            connection.connect();

            // Any other status, even another 2xx such as 204, leaves the result null and does not
            // read the error stream.
            if (200 == connection.getResponseCode()) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                StringBuffer sbuf = new StringBuffer();
                String line;
                // readLine strips line terminators, so each line is re-ended with CRLF. For
                // example, a body "a\nb" becomes "a\r\nb\r\n", and an empty 200 body gives ""
                // rather than null.
                while ((line = reader.readLine()) != null) {
                    sbuf.append(line);
                    sbuf.append("\r\n");
                }
                messageBody = sbuf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped input stream. The separate close that
            // follows then has no further effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return messageBody;
    }

    /**
     * A null token still produces the header "Bearer null". The body is sent as written, with no
     * re-encoding beyond getBytes.
     */
    public static String doPost(String urlString, String jsonRequest, String token) {
        String messageBody = null;

        LogInjectManager.info("Inject_HttpClient", "doPost", urlString, jsonRequest);

        BufferedReader reader = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            // request config
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // request header
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + token);

            // write request
            outputStream = connection.getOutputStream();
            // getBytes uses the platform default charset, which is UTF-8 on Android. A null
            // jsonRequest throws NullPointerException, which is not caught and escapes after the
            // finally cleanup.
            outputStream.write(jsonRequest.getBytes());

            // Reading the status finishes sending the request. The output stream stays open until
            // finally, and only a 200 response is read.
            if (200 == connection.getResponseCode()) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                StringBuffer sbuf = new StringBuffer();

                String line;
                while ((line = reader.readLine()) != null) {
                    sbuf.append(line);
                    sbuf.append("\r\n");
                }

                messageBody = sbuf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Each stream is closed in its own try block, so a failure closing one does not stop
            // the others or the disconnect from running.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return messageBody;
    }
}
