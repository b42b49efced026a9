/*
 * Stand-in for the training server that the manage screens talk to (it can't be had here).
 * JDK only: java stubs/TrainServerStub.java [port] [csv], by default 8080 and stubs/trainees.csv.
 * It keeps the CSV's trainees in memory: the enrolment list pages a task's trainees, teacher
 * included; the sign-in list pages those whose signupstatus is "Y"; a remind records the user ids,
 * shown as remindBaoming in later lists; a help sign-in sets signbefortime to the time now. An
 * unknown task answers executeStatus 1 with a message.
 */
package com.evberio.clm.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainServerStub {

    /** One CSV row: taskId, userid, username, signupstatus, signbefortime. */
    private static class Trainee {
        String taskId, userid, username, signupstatus, signbefortime;
        boolean reminded;
    }

    private final List<Trainee> trainees = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/trainees.csv"));
        System.out.println("training server stub on port " + server.getAddress().getPort());
    }

    /** Starts the stub on port (0: a free one) with the trainees that csv holds. */
    public static HttpServer start(int port, Path csv) throws IOException {
        final TrainServerStub stub = new TrainServerStub();
        List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = Arrays.copyOf(line.split(",", -1), 5);
            Trainee trainee = new Trainee();
            trainee.taskId = cells[0];
            trainee.userid = cells[1];
            trainee.username = cells[2];
            trainee.signupstatus = cells[3];
            trainee.signbefortime = cells[4] == null ? "" : cells[4];
            stub.trainees.add(trainee);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/trainManage/", exchange -> stub.handle(exchange));
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String action = exchange.getRequestURI().getPath().substring("/trainManage/".length());
        boolean signUpList = action.equals("signUpList");
        List<Trainee> rows = new ArrayList<>();
        for (Trainee trainee : trainees) {
            if (trainee.taskId.equals(form.get("taskId")) && (!signUpList || trainee.signupstatus.equals("Y"))) {
                rows.add(trainee);
            }
        }
        String answer;
        if (trainees.stream().noneMatch(t -> t.taskId.equals(form.get("taskId")))) {
            answer = "{\"executeStatus\":1,\"errorMsg\":\"培训任务不存在\",\"values\":null}";
        } else if (action.equals("baoMingList") || signUpList) {
            answer = page(rows, Integer.parseInt(form.get("pageNo")), Integer.parseInt(form.get("pageSize")));
        } else if (action.equals("remindBaoMing") || action.equals("helpSignUp")) {
            List<String> userIds = Arrays.asList(form.getOrDefault("userIds", "").split(","));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            for (Trainee trainee : rows) {
                if (!userIds.contains(trainee.userid)) {
                    continue;
                }
                if (action.equals("remindBaoMing")) {
                    trainee.reminded = true;
                } else {
                    trainee.signbefortime = now;
                }
            }
            answer = "{\"executeStatus\":0,\"errorMsg\":\"\",\"values\":null}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Page pageNo (from 1) of pageSize rows, with hasNext when rows follow it. */
    private static String page(List<Trainee> rows, int pageNo, int pageSize) {
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        StringBuilder json = new StringBuilder("{\"executeStatus\":0,\"errorMsg\":\"\",\"values\":{\"hasNext\":")
                .append(to < rows.size()).append(",\"result\":[");
        for (Trainee trainee : rows.subList(from, to)) {
            json.append(trainee == rows.get(from) ? "" : ",")
                    .append("{\"userid\":").append(trainee.userid)
                    .append(",\"username\":\"").append(trainee.username)
                    .append("\",\"signupstatus\":\"").append(trainee.signupstatus)
                    .append("\",\"signbefortime\":\"").append(trainee.signbefortime)
                    .append("\",\"remindBaoming\":").append(trainee.reminded).append('}');
        }
        return json.append("]}}").toString();
    }
}
