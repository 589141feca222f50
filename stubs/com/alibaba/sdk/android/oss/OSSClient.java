// Stand-in for the OSS cloud-storage SDK's client: putObject sends the object's bytes by a signed HTTP PUT to {endpoint}/{bucket}/{key} of the endpoint it is configured with.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient {
    private static final int CHUNK = 8 * 1024;

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        String base = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.endpoint = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        this.credentialProvider = credentialProvider;
    }

    /**
     * A failed upload is thrown at once here, while the OSS SDK by default retries failed requests
     * before throwing.
     */
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String contentType = request.getContentType() != null ? request.getContentType() : "application/octet-stream";
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        HttpURLConnection connection = null;
        try {
            long total;
            InputStream body;
            if (request.getUploadData() != null) {
                total = request.getUploadData().length;
                body = new java.io.ByteArrayInputStream(request.getUploadData());
            } else {
                File file = new File(request.getUploadFilePath());
                total = file.length();
                body = new FileInputStream(file);
            }
            String date = httpDate();
            String token = credentialProvider.getSecurityToken();
            String canonicalHeaders = token != null ? "x-oss-security-token:" + token + "\n" : "";
            String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n" + canonicalHeaders + resource;

            // The bucket goes into the URL path here, unlike the OSS SDK, which by default puts it
            // in the host name as bucket.endpoint.
            URL url = new URL(endpoint + "/" + request.getBucketName() + "/" + encodeKey(request.getObjectKey()));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Authorization", "OSS " + credentialProvider.getAccessKeyId() + ":"
                    + sign(credentialProvider.getAccessKeySecret(), stringToSign));
            if (token != null) {
                connection.setRequestProperty("x-oss-security-token", token);
            }
            try (InputStream in = body; OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new ServiceException(status, readAll(connection.getErrorStream()));
            }
            return new PutObjectResult(status, connection.getHeaderField("ETag"), connection.getHeaderField("x-oss-request-id"));
        } catch (IOException e) {
            throw new ClientException("Upload of " + resource + " failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encodeKey(String key) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String part : key.split("/", -1)) {
            if (sb.length() > 0 || key.startsWith("/")) sb.append('/');
            sb.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String sign(String secret, String data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = stream.read(buffer)) != -1) out.write(buffer, 0, read);
            return out.toString("UTF-8");
        }
    }
}
