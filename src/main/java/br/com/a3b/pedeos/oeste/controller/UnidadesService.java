/*
 * Fetches the units with the stored token and passes the parsed list to the map screen that
 * started the request.
 */
package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import br.com.a3b.pedeos.oeste.Mapa;
import br.com.a3b.pedeos.oeste.R;
import br.com.a3b.pedeos.oeste.model.Unidade;
import br.com.a3b.pedeos.oeste.utils.Util;

/** Gets the units and puts them on the map. */
public class UnidadesService extends BaseService {

    public UnidadesService(Activity activity, String token) {
        super(activity, "unidades?token=" + token, null, R.string.falha);
    }

    @Override
    protected void onResposta(String resposta) {
        // The cast in the next line requires the activity to be a Mapa, since the constructor
        // accepts any Activity.
        List<Unidade> unidades = Util.GSON.fromJson(resposta, new TypeToken<List<Unidade>>() {
        }.getType());
        ((Mapa) activity).incluirListaPontosMapa(unidades);
    }
}
