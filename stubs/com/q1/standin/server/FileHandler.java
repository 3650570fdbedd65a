/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the file and page hosts. resoss. keeps what is put there (the APM's crash and
 * log zips) and serves it back, with placed patches and uploaded images; kefu. serves the pages
 * the SDK opens (agreements, feedback) as plain placeholders and the red-packet pages (rules,
 * goods address) as RedPacketActivity words them; the image host
 * (ops-api., bulletin-api. in the test environment) takes image uploads (multipart) and answers their
 * review status: still in review.
 */
package com.q1.standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class FileHandler implements StandinServer.Handler {

    /** Review status of an uploaded image: waiting for review (no reviewer here). */
    static final int IMAGE_IN_REVIEW = 0;

    private final StandinServer server;
    /** Uploaded images by image id: their upload fields and the address they are served at. */
    private final Map<String, Map<String, Object>> images = new LinkedHashMap<>();

    FileHandler(StandinServer server) {
        this.server = server;
    }

    @Override
    public void handle(StandinRequest r) throws IOException {
        switch (r.hostGroup) {
            case "resoss":
                if (r.method.equals("PUT") || r.method.equals("POST")) {
                    server.files.put(r.path, r.body);
                    server.keep(r, Map.of("size", r.body.length));
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("code", 0);
                    answer.put("url", "https://resoss." + server.domain + r.path);
                    r.json(200, answer);
                } else {
                    byte[] file = server.files.get(r.path);
                    if (file != null) {
                        r.send(200, "application/octet-stream", file);
                    }
                }
                break;
            case "kefu":
                page(r);
                break;
            case "ops-api":
                image(r);
                break;
            default:
                break;
        }
    }

    private void page(StandinRequest r) throws IOException {
        String text = r.path.contains("sdk_hongbao") ? server.redPacket.page(r.path) : "本机测试用的替身服务器页面：" + r.path;
        r.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + r.path + "</title></head><body><p>" + text + "</p></body></html>");
    }

    private void image(StandinRequest r) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (r.header("sign") == null) {
            answer.put("code", StandinRequest.ERROR_SIGN);
            answer.put("msg", "缺少签名");
            r.json(200, answer);
            return;
        }
        if (r.path.equals("/api/bulletin/photo/status/single")) {
            Map<String, Object> image;
            synchronized (images) {
                image = images.get(r.param("imageId"));
            }
            if (image == null) {
                answer.put("code", 404);
                answer.put("msg", "没有这张图片");
            } else {
                Map<String, Object> result = new LinkedHashMap<>(image);
                result.put("status", IMAGE_IN_REVIEW);
                answer.put("code", 200);
                answer.put("msg", "审核中");
                answer.put("result", result);
            }
            r.json(200, answer);
        } else if (r.path.startsWith("/api/bulletin/photo/upload") && r.method.equals("POST")) {
            Map<String, String> fields = new LinkedHashMap<>();
            byte[] file = multipart(r, fields);
            if (file == null || fields.get("actorId") == null) {
                answer.put("code", StandinRequest.ERROR_MISSING_FIELD);
                answer.put("msg", file == null ? "缺少图片文件" : "缺少参数: actorId");
                r.json(200, answer);
                return;
            }
            String imageId = fields.getOrDefault("imageId", UUID.randomUUID().toString().replace("-", ""));
            String path = "/images/" + imageId;
            server.files.put(path, file);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("url", "https://resoss." + server.domain + path);
            result.put("objectName", path.substring(1));
            result.put("actorId", parseLong(fields.get("actorId")));
            result.put("imageId", imageId);
            synchronized (images) {
                images.put(imageId, result);
            }
            answer.put("code", 200);
            answer.put("msg", "上传成功");
            answer.put("result", result);
            r.json(200, answer);
        }
    }

    /** Reads a multipart/form-data body: the text fields into fields; returns the file's bytes. */
    private static byte[] multipart(StandinRequest r, Map<String, String> fields) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
