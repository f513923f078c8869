/*
 * Robolectric tests of the two order lists, driving the whole flow through Cenario's helpers.
 * Orders are placed by fixing the position, searching a destination, calculating the fare and
 * calling, so each call ends on the tracking list whose "new order" button opens a map with
 * VOLTAR=back. The history case checks that all placed orders are listed in order. The tracking
 * case checks the open order row, the back behaviour of a map opened from the list and that
 * location updates stop once the map is destroyed.
 */
package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class ListasTest extends Cenario {

    @Test
    public void historicoListaOsDoisPedidos() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        calcular(mapa, "Copacabana Palace");
        // Each call ends on the tracking list, so novoPedido is needed to get a map for the next
        // order.
        Mapa segundo = novoPedido(chamar(mapa));
        calcular(segundo, "Maracanã");
        Mapa terceiro = novoPedido(chamar(segundo));
        clicar(terceiro, R.id.buttonMenu);
        clicar(terceiro, R.id.buttonPedidos);
        // The history screen opened from the menu is built from the intent the map started.
        ListActivity historico = abrir(HistoricoPedidoListActivity.class, shadowOf(terceiro).getNextStartedActivity());
        aguardar(() -> historico.getListAdapter() != null);
        // Both placed orders are listed, the first placed first, each as an immediate ride from
        // the same origin.
        assertEquals(2, historico.getListAdapter().getCount());
        assertTrue(historico.getListAdapter().getItem(0).toString()
                .endsWith(" imediata\nPraça Floriano → Avenida Atlântica"));
        assertTrue(historico.getListAdapter().getItem(1).toString()
                .endsWith(" imediata\nPraça Floriano → Avenida Presidente Castelo Branco"));
    }

    @Test
    public void acompanhamentoMostraOPedidoAbertoENovoPedidoVolta() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        calcular(mapa, "Copacabana Palace");
        AcompanhamentoListActivity lista = chamar(mapa);
        aguardar(() -> lista.getListAdapter() != null);
        assertEquals(1, lista.getListAdapter().getCount());
        // The whole row must match: time as dd/MM/yyyy HH:mm, " imediata", a line break, origin →
        // destination.
        assertTrue(lista.getListAdapter().getItem(0).toString().matches(
                "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d imediata\nPraça Floriano → Avenida Atlântica"));

        Mapa novo = novoPedido(lista);
        // A map opened with VOLTAR=back shows the current-orders button.
        assertTrue(visivel(novo, R.id.buttonAtuais));
        // Back on such a map finishes it and starts the tracking list again, which the next line
        // opens.
        voltar(novo);
        assertTrue(novo.isFinishing());
        Mapa outro = novoPedido(abrir(AcompanhamentoListActivity.class, shadowOf(novo).getNextStartedActivity()));
        clicar(outro, R.id.buttonMenu);
        clicar(outro, R.id.buttonAtuais);
        // The menu's current-orders button also finishes the map and starts the tracking list.
        assertTrue(outro.isFinishing());
        assertEquals(AcompanhamentoListActivity.class.getName(),
                shadowOf(outro).getNextStartedActivity().getComponent().getClassName());
        // Once the finished map is destroyed, positioning no longer runs for it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(outro);
        // After onDestroy, no location listener may remain registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    /** "Novo pedido" on the tracking list: a map with VOLTAR=back, at its first position fix. */
    private Mapa novoPedido(AcompanhamentoListActivity lista) {
        // The button must finish the list and pass VOLTAR=back; the map then gets its first fix at
        // the center, like mapaComPosicao.
        clicar(lista, R.id.buttonNovoPedido);
        Intent it = shadowOf(lista).getNextStartedActivity();
        assertEquals("back", it.getStringExtra("VOLTAR"));
        Mapa mapa = abrir(Mapa.class, it);
        fixar(LAT_CENTRO, LNG_CENTRO);
        return mapa;
    }
}
