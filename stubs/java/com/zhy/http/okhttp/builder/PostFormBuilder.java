// Stand-in for okhttputils' PostFormBuilder: a form-encoded POST, multipart when files are added.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(() -> {
            RequestBody body;
            if (files.isEmpty()) {
                FormEncodingBuilder fb = new FormEncodingBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) fb.add(e.getKey(), e.getValue());
                    }
                }
                body = params == null || params.isEmpty() ? RequestBody.create(null, new byte[0]) : fb.build();
            } else {
                MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) mb.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
                for (Object[] f : files) {
                    String filename = (String) f[1];
                    String type = URLConnection.guessContentTypeFromName(filename);
                    mb.addFormDataPart((String) f[0], filename,
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), (File) f[2]));
                }
                body = mb.build();
            }
            return RequestCall.withHeaders(new Request.Builder().url(url).tag(tag), headers).post(body).build();
        });
    }
}
