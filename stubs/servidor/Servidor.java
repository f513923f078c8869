/*
 * Stand-in for the company's server and for HERE's routing REST service, which can't be had here
 * (see README): one small HTTP server on loopback, in memory, seeded from servidor.json (users with
 * their keys and client data, tariffs, units). Every answer is computed from the request and the data.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.here.android.mpa.common.GeoCoordinate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Servidor {

    /** Average speed of the routing answer's travelTime, in metres a second (30 km/h). */
    static final double VELOCIDADE_MEDIA = 30 / 3.6;

    private final JsonObject dados;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> pedidos = new ArrayList<>();
    private final HttpServer http;

    public Servidor(int porta) throws IOException {
        dados = JsonParser.parseReader(new InputStreamReader(
                Servidor.class.getResourceAsStream("servidor.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/login", troca -> responder(troca, login(corpo(troca))));
        http.createContext("/pedido", troca -> responder(troca, pedido(corpo(troca))));
        http.createContext("/pedidos", troca -> {
            Map<String, String> q = parametros(troca);
            String usuario = tokens.get(String.valueOf(q.get("token")));
            responder(troca, usuario == null ? null : lista(pedidos(usuario, q.get("situacao"))));
        });
        http.createContext("/unidades", troca -> responder(troca,
                tokens.containsKey(String.valueOf(parametros(troca).get("token"))) ? dados.get("unidades") : null));
        http.createContext("/calculateroute.json", troca -> responder(troca, rota(parametros(troca))));
        http.start();
    }

    /** The base address that url_servidor and url_rota take. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void parar() {
        http.stop(0);
    }

    /** The orders of a user, all or only those in the given situation. */
    public synchronized List<JsonObject> pedidos(String usuario, String situacao) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject pedido : pedidos) {
            JsonObject corrida = pedido.getAsJsonObject("corrida");
            if (pedido.get("usuario").getAsString().equals(usuario)
                    && (situacao == null || situacao.equals(corrida.get("status").getAsString()))) {
                lista.add(corrida);
            }
        }
        return lista;
    }

    /** The user's token, client and the tariffs; null (refused) for an unknown user or a wrong key. */
    private JsonElement login(JsonObject credenciais) {
        for (JsonElement item : dados.getAsJsonArray("usuarios")) {
            JsonObject usuario = item.getAsJsonObject();
            if (usuario.get("usuario").equals(credenciais.get("usuario"))
                    && usuario.get("chave").equals(credenciais.get("chave"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, usuario.get("usuario").getAsString());
                JsonObject resposta = dados.getAsJsonObject("tarifas").deepCopy();
                resposta.addProperty("token", token);
                resposta.add("cliente", usuario.get("cliente"));
                return resposta;
            }
        }
        return null;
    }

    /** Keeps the order (CorridaRQ) of a known token, open (situation N), and answers its number. */
    private synchronized JsonElement pedido(JsonObject pedidoRQ) {
        String usuario = tokens.get(pedidoRQ.get("token").getAsString());
        if (usuario == null) {
            return null;
        }
        JsonObject corrida = pedidoRQ.getAsJsonObject("corrida");
        corrida.addProperty("id", pedidos.size() + 1);
        JsonObject pedido = new JsonObject();
        pedido.addProperty("usuario", usuario);
        pedido.add("corrida", corrida);
        pedidos.add(pedido);
        JsonObject resposta = new JsonObject();
        resposta.addProperty("id", pedidos.size());
        return resposta;
    }

    /** A straight route from waypoint0 to waypoint1 ("geo!lat,lng"): great-circle metres and seconds. */
    private static JsonElement rota(Map<String, String> q) {
        long distancia = Math.round(ponto(q.get("waypoint0")).distanceTo(ponto(q.get("waypoint1"))));
        JsonObject sumario = new JsonObject();
        sumario.addProperty("distance", distancia);
        sumario.addProperty("travelTime", Math.round(distancia / VELOCIDADE_MEDIA));
        JsonObject rota = new JsonObject();
        rota.add("summary", sumario);
        JsonObject resposta = new JsonObject();
        resposta.add("route", lista(List.of(rota)));
        JsonObject raiz = new JsonObject();
        raiz.add("response", resposta);
        return raiz;
    }

    private static GeoCoordinate ponto(String waypoint) {
        String[] latLng = waypoint.substring(waypoint.indexOf('!') + 1).split(",");
        return new GeoCoordinate(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }

    private static JsonArray lista(List<JsonObject> itens) {
        JsonArray array = new JsonArray();
        itens.forEach(array::add);
        return array;
    }

    private static JsonObject corpo(HttpExchange troca) {
        return JsonParser.parseReader(new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Map<String, String> parametros(HttpExchange troca) {
        Map<String, String> q = new HashMap<>();
        String consulta = troca.getRequestURI().getRawQuery();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] chaveValor = par.split("=", 2);
            q.put(chaveValor[0], chaveValor.length < 2 ? "" : URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    /** 200 with the JSON answer, or 401 when the request was refused (null). */
    private static void responder(HttpExchange troca, JsonElement resposta) throws IOException {
        byte[] bytes = String.valueOf(resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(resposta == null ? 401 : 200, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
