/*
 * Static helpers that read a whole UTF-8 file into one string and bind it with JsonUtil, either to
 * a class or to a list type. A factory method also creates a JsonStream for processing a file
 * object by object instead.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.LineIterator;

public final class JsonFileReader {

    private JsonFileReader() {

    }

    public static <T> JsonStream<T> stream(Class<T> clazz, NCEThreadPoolTaskExecutor asyncExecutor){
        return new JsonStream<>(clazz, asyncExecutor);
    }

    public static <T> List<T> readArray(String filePath, TypeReference<List<T>> clazz) throws IOException {
        StringBuilder sb = new StringBuilder();
        readFileToString(filePath, sb);
        List<T> list = fromJson(sb.toString(), clazz);
        // A null parse result becomes an empty list, so callers of readArray can iterate without a
        // null check.
        return list ==null? new ArrayList<>() : list;
    }

    public static <T> T read(String filePath, Class<T> clazz) throws IOException {
        StringBuilder sb = new StringBuilder();
        readFileToString(filePath, sb);
        return fromJson(sb.toString(), clazz);
    }

    private static <T> T fromJson(String jsonStr, Class<T> objClass) {
        return JsonUtil.fromJson(jsonStr, objClass);
    }

    private static <T> T fromJson(String jsonStr, TypeReference<T> typeRef) {
        return JsonUtil.fromJson(jsonStr, typeRef);
    }

    /**
     * 读取文件到字符串：循环读取
     *
     * @param filePath 文件路径
     * @param sb       对象
     * @throws IOException
     */
    private static void readFileToString(String filePath, StringBuilder sb) throws IOException {
        // The path is put in NFKC form before it is opened, so compatibility characters such as
        // full-width letters resolve to their plain forms.
        String filePathNormalize = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
        try (InputStream inputStream = Files.newInputStream(Paths.get(filePathNormalize));
            InputStreamReader sr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(sr)) {
            String s;
            LineIterator lineItr = new LineIterator(br);
            while (lineItr.hasNext()) {
                s = lineItr.next();
                // Line terminators are dropped and the lines are joined with no separator between
                // them.
                sb.append(s);
            }
        }
    }

    /**
     * Returns the file contents with line breaks removed, without parsing them.
     */
    public static String readJsonString(String filePath) throws IOException {
        StringBuilder sb = new StringBuilder();
        JsonFileReader.readFileToString(filePath, sb);
        return sb.toString();
    }
}
