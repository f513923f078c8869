package br.com.a3b.pedeos.oeste.controller;

import android.app.Activity;
import android.content.Intent;

import br.com.a3b.pedeos.oeste.AcompanhamentoListActivity;
import br.com.a3b.pedeos.oeste.R;
import br.com.a3b.pedeos.oeste.model.CorridaRQ;

/** Sends an order; once the server has it, the tracking list replaces the map. */
public class PedidoService extends BaseService {

    public PedidoService(Activity activity, CorridaRQ pedido) {
        super(activity, "pedido", pedido, R.string.falha);
    }

    @Override
    protected void onResposta(String resposta) {
        activity.startActivity(new Intent(activity, AcompanhamentoListActivity.class));
        activity.finish();
    }
}
