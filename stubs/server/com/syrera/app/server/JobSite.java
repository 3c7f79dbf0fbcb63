// Stand-in of the job website whose resume ResumeImportFragment imports (LoginHelper): its login, picture code and resumes.
package com.syrera.app.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Served by the stand-in server under /resume/ (any host: the app reaches it through its proxy setting).
 * POST /resume/login (username, password, validCode) answers the account's resume as JSON; a wrong name or
 * password is refused with 401 and from then on the session (cookie "sid") must send a picture code, a wrong
 * one refused with 403. GET /resume/validcode draws a new code as a PNG while the session must send one, else
 * answers an empty body.
 */
public class JobSite {
    /** Segments a-g lit for each digit, and each segment's rectangle {x, y, w, h} in a 12x20 cell. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{2, 0, 8, 2}, {10, 2, 2, 7}, {10, 11, 2, 7}, {2, 18, 8, 2}, {0, 11, 2, 7},
            {0, 2, 2, 7}, {2, 9, 8, 2}};

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> resumes = new HashMap<>();
    /** Sessions that must send a picture code, with the code last drawn for them (null before the first). */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private String lastCode;

    JobSite() {
        addAccount("demo", "demo123", "{\"realName\":\"钱八\",\"sex\":\"男\",\"birthday\":\"1985-03-12\",\"race\":\"汉族\","
                + "\"degree\":4,\"workEx\":5,\"address\":\"南京\",\"skill\":[\"Java\",\"Linux\"],"
                + "\"edus\":[{\"school\":\"南京大学\",\"major\":\"历史\",\"dur\":\"2001-09~2005-07\",\"degree\":4}],"
                + "\"jobs\":[{\"company\":\"远航物流\",\"title\":\"调度\",\"dur\":\"2005-07~2010-01\",\"duty\":\"排班\"}]}");
    }

    /** Opens an account on the site; resumeJson is the resume it keeps (the fields of the app's bean Resume). */
    public synchronized void addAccount(String username, String password, String resumeJson) {
        passwords.put(username, password);
        resumes.put(username, JsonParser.parseString(resumeJson).getAsJsonObject());
    }

    /** The picture code drawn last (what the user reads off the picture), or null. */
    public synchronized String lastCode() {
        return lastCode;
    }

    synchronized void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Request r = Request.read(ex);
        String session = r.session != null ? r.session : UUID.randomUUID().toString();
        if (r.session == null) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
        }
        if (path.equals("/resume/validcode")) {
            byte[] picture = new byte[0];
            if (codes.containsKey(session)) {
                lastCode = String.format("%04d", random.nextInt(10000));
                codes.put(session, lastCode);
                picture = picture(lastCode);
            }
            StandInServer.send(ex, 200, "image/png", picture);
        } else if (path.equals("/resume/login")) {
            String username = field(r, "username");
            if (codes.containsKey(session) && !field(r, "validCode").equals(codes.get(session))) {
                StandInServer.send(ex, 403, "text/plain", new byte[0]);
            } else if (!field(r, "password").equals(passwords.get(username))) {
                codes.put(session, null);
                StandInServer.send(ex, 401, "text/plain", new byte[0]);
            } else {
                codes.remove(session);
                StandInServer.send(ex, 200, "application/json;charset=utf-8",
                        StandInServer.GSON.toJson(resumes.get(username)).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static String field(Request r, String name) {
        JsonElement e = r.params.get(name);
        return e == null ? "" : e.getAsString();
    }

    private static byte[] picture(String code) throws IOException {
        BufferedImage image = new BufferedImage(8 + 16 * code.length(), 28, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A237E));
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) != 0) {
                    int[] rect = SEGMENTS[s];
                    g.fillRect(6 + 16 * i + rect[0], 4 + rect[1], rect[2], rect[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
