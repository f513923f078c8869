/*
 * Posts user and key to the "login" path. On an accepted answer it copies the session fields into
 * preferences, records user, key and the stay-connected choice, keeps the client in
 * ClientSingleton, then starts the map and closes the login screen. A refused or failed request
 * shows login_recusado and leaves the screen as it is.
 */
package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import br.com.a3b.pedeos.oeste.Mapa;
import br.com.a3b.pedeos.oeste.R;
import br.com.a3b.pedeos.oeste.model.Cliente;
import br.com.a3b.pedeos.oeste.utils.ClientSingleton;
import br.com.a3b.pedeos.oeste.utils.Util;

/**
 * Logs in with user and key; on success it stores what the map screen reads (user, key, token,
 * tariffs, lead time, "sempre conectado"), keeps the client and opens the map.
 */
public class LoginService extends BaseService {

    /**
     * Each of these members must be in the answer: Gson's JsonObject.get gives null for a missing
     * member, and getAsString on it throws.
     */
    private static final String[] DADOS = {"token", "valor_inicial", "valor_minimo", "valor_minuto",
            "bandeira_1", "bandeira_2", "antecedencia"};
    private final String usuario, chave;

    public LoginService(Activity activity, String usuario, String chave) {
        // The body goes out as {"usuario":..., "chave":...}; the fields are kept too, because the
        // answer does not repeat them.
        super(activity, "login", credenciais(usuario, chave), R.string.login_recusado);
        this.usuario = usuario;
        this.chave = chave;
    }

    private static JsonObject credenciais(String usuario, String chave) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("usuario", usuario);
        corpo.addProperty("chave", chave);
        return corpo;
    }

    @Override
    protected void onResposta(String resposta) {
        JsonObject dados = JsonParser.parseString(resposta).getAsJsonObject();
        for (String dado : DADOS) {
            Util.setPreference(activity, dado, dados.get(dado).getAsString());
        }
        Util.setPreference(activity, "usuario", usuario);
        Util.setPreference(activity, "chave", chave);
        // Written as "S" or as an empty string; LoginActivity checks for non-empty, so an empty
        // value stops the automatic login.
        Util.setPreference(activity, "sempre_conectado",
                ClientSingleton.getInstance().isSempreConectado() ? "S" : "");
        // The answer's "cliente" member is read with the shared GSON into the model that the other
        // screens get from the singleton.
        ClientSingleton.getInstance().setCliente(Util.GSON.fromJson(dados.get("cliente"), Cliente.class));
        activity.startActivity(new Intent(activity, Mapa.class));
        // Finishing removes login from the back stack, so Back on the map does not return here.
        activity.finish();
    }
}
