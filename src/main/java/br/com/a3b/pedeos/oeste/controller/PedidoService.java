package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import br.com.a3b.pedeos.oeste.AcompanhamentoListActivity;
import br.com.a3b.pedeos.oeste.R;
import br.com.a3b.pedeos.oeste.model.CorridaRQ;

/** Sends an order; once the server has it, the tracking list replaces the map. */
public class PedidoService extends BaseService {

    public PedidoService(Activity activity, CorridaRQ pedido) {
        super(activity, "pedido", pedido);
    }

    @Override
    protected void onPostExecute(String resposta) {
        if (resposta == null) {
            Toast.makeText(activity, R.string.falha, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(activity, AcompanhamentoListActivity.class));
        activity.finish();
    }
}
