package br.com.a3b.pedeos.oeste.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;

public class Util {

    /** JSON of the server's messages; dates as "yyyy-MM-dd HH:mm:ss". */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static final String PREFERENCIAS = "preferencias";

    public static String getPreference(Context contexto, String chave, String padrao) {
        return contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(chave, padrao);
    }

    public static void setPreference(Context contexto, String chave, String valor) {
        contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit().putString(chave, valor).apply();
    }

    /** "HH:mm:ss" to a time. */
    public static Time converteStringTime(String hora) {
        return Time.valueOf(hora);
    }

    /** "yyyy-M-d HH:mm:ss" (month and day with or without a leading zero) to a timestamp. */
    public static Timestamp converteStringTimesStamp(String dataHora) {
        return Timestamp.valueOf(dataHora);
    }

    /**
     * One request to the company server (preference url_servidor): a GET, or a POST of corpo as
     * JSON. Gives the answer's text; a refusal or a failure throws.
     */
    public static String http(Context contexto, String caminho, Object corpo) throws IOException {
        URL url = new URL(getPreference(contexto, "url_servidor", "http://127.0.0.1:8765/") + caminho);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            if (corpo != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream saida = conn.getOutputStream()) {
                    saida.write(GSON.toJson(corpo).getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            try (InputStream entrada = conn.getInputStream()) {
                byte[] bloco = new byte[4096];
                for (int lidos; (lidos = entrada.read(bloco)) != -1; ) {
                    resposta.write(bloco, 0, lidos);
                }
            }
            return resposta.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
