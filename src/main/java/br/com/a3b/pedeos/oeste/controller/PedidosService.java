/*
 * Fetches the client's orders with a GET and shows them on the calling list screen as one text row
 * per order. The constructor builds the path from the token and an optional open-only filter;
 * onResposta turns the JSON array into rows and sets a simple list adapter.
 */
package br.com.a3b.pedeos.oeste.controller;

import android.app.ListActivity;
import android.widget.ArrayAdapter;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import br.com.a3b.pedeos.oeste.R;
import br.com.a3b.pedeos.oeste.model.Corrida;
import br.com.a3b.pedeos.oeste.model.SituacaoCorrida;
import br.com.a3b.pedeos.oeste.model.TipoCorrida;
import br.com.a3b.pedeos.oeste.utils.Util;

/** Lists the client's orders (all, or only the open ones) on a list screen. */
public class PedidosService extends BaseService {

    public PedidosService(ListActivity activity, String token, boolean abertos) {
        // With token abc and abertos true the path is "pedidos?token=abc&situacao=N"; with abertos
        // false the situacao filter is left out.
        super(activity, "pedidos?token=" + token + (abertos ? "&situacao=" + SituacaoCorrida.N : ""), null,
                R.string.falha);
    }

    @Override
    protected void onResposta(String resposta) {
        List<Corrida> corridas = Util.GSON.fromJson(resposta, new TypeToken<List<Corrida>>() {
        }.getType());
        // A new formatter on each answer, with the pattern day/month/year hours:minutes for the
        // request time.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        List<String> linhas = new ArrayList<>();
        for (Corrida corrida : corridas) {
            // Row: formatted time, " agendada" only for type S and " imediata" for any other
            // value, a line break, then origin street → destination street; a ride without origin
            // or destination throws here.
            linhas.add(formato.format(corrida.getSolicitacao())
                    + (corrida.getTipoCorrida() == TipoCorrida.S ? " agendada" : " imediata") + "\n"
                    + corrida.getOrigem().getLogradouro() + " → " + corrida.getDestino().getLogradouro());
        }
        ((ListActivity) activity).setListAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, linhas));
    }
}
