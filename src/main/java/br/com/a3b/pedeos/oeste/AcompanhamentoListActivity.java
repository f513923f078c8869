/*
 * Shows the client's open orders and offers a new one. On create it sets the layout, makes the
 * new-order button open the map with the extra VOLTAR=back and then close this list, and asks
 * PedidosService for the orders in situation N. The service fills this list when the answer
 * arrives on the main thread.
 */
package br.com.a3b.pedeos.oeste;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.a3b.pedeos.oeste.controller.PedidosService;
import br.com.a3b.pedeos.oeste.utils.Util;

/** Current orders: the client's open orders, and a new order on a map that comes back here. */
public class AcompanhamentoListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acompanhamento);
        findViewById(R.id.buttonNovoPedido).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AcompanhamentoListActivity.this, Mapa.class);
                it.putExtra("VOLTAR", "back");
                startActivity(it);
                // Finishing here means the map replaces the list; ListasTest shows that Back on a
                // map opened with VOLTAR=back starts this list again.
                finish();
            }
        });
        new PedidosService(this, Util.getPreference(this, "token", ""), true).executeService();
    }
}
