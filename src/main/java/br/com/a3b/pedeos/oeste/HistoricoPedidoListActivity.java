/*
 * Lists all the orders of the client whose token is stored, with no situation filter; there is no
 * layout, and PedidosService sets the adapter when the answer arrives.
 */
package br.com.a3b.pedeos.oeste;

import android.app.ListActivity;
import android.os.Bundle;

import br.com.a3b.pedeos.oeste.controller.PedidosService;
import br.com.a3b.pedeos.oeste.utils.Util;

/** Order history: every order of the logged-in client. */
public class HistoricoPedidoListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PedidosService(this, Util.getPreference(this, "token", ""), false).executeService();
    }
}
