/*
 * Robolectric tests of the map's address search, running against the in-process server through
 * Cenario. Each one logs in, gets a first position fix at the center, drives the search panel by
 * typing and tapping, and checks the result list, the chosen address texts, the map center and the
 * step buttons. The last case checks that a result the server rejects shows the falha toast and
 * returns the flow to choosing the origin.
 */
package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuscaTest extends Cenario {

    @Test
    public void buscaListaOsLugaresDoTexto() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.Origem_button_confirma);
        // A blank search sends nothing: there is no adapter and the busy indicator stays hidden.
        buscar(mapa, " ");
        assertNull(mapa.getListAdapter());
        assertFalse(visivel(mapa, R.id.buscando));

        buscar(mapa, "copacabana");
        assertFalse(visivel(mapa, R.id.buscando));
        ListAdapter lista = mapa.getListAdapter();
        // Exactly two places come back for this text, each shown as title, a line break, then
        // vicinity.
        assertEquals(2, lista.getCount());
        assertEquals("Hotel Copacabana Palace\nCopacabana, Rio de Janeiro",
                ((TextView) lista.getView(0, null, mapa.getListView())).getText().toString());
        assertEquals("Forte de Copacabana\nCopacabana, Rio de Janeiro",
                ((TextView) lista.getView(1, null, mapa.getListView())).getText().toString());
    }

    @Test
    public void origemEscolhidaNaBusca() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        // Choosing the origin step shows the geocode panel; picking a result must hide it and fill
        // the origin text.
        clicar(mapa, R.id.currentLocation);
        assertTrue(visivel(mapa, R.id.geoCode));
        buscar(mapa, "maracana");
        escolher(mapa, 0);
        assertFalse(visivel(mapa, R.id.geoCode));
        assertEquals("Avenida Presidente Castelo Branco, 20, Maracanã, Rio de Janeiro",
                texto(mapa, R.id.locationText));
        // A later GPS fix must not move the map off the chosen place, so the center stays at its
        // latitude.
        fixar(LAT_CENTRO, LNG_CENTRO);
        assertEquals(-22.9122, mapa(mapa).getCenter().getLatitude(), 1e-9);
        // Commas are replaced first because the stored coordinates may be written with a locale's
        // decimal comma.
        assertEquals("-22.9122", mapa.lt.replace(',', '.'));
        assertEquals("-43.2302", mapa.lg.replace(',', '.'));
    }

    @Test
    public void destinoEscolhidoNaBusca() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.Origem_button_confirma);
        assertTrue(visivel(mapa, R.id.currentLocationDest));
        buscar(mapa, "Copacabana Palace");
        escolher(mapa, 0);
        // The destination text joins title and vicinity with spaces, not with commas or line
        // breaks.
        assertEquals("Hotel Copacabana Palace Copacabana Rio de Janeiro", texto(mapa, R.id.locationTextDest));
        assertTrue(visivel(mapa, R.id.Origem_button_confirma));
        // With the destination chosen, the confirm button comes back relabelled for the fare step.
        assertEquals("Calcular Valores", texto(mapa, R.id.Origem_button_confirma));
    }

    @Test
    public void destinoSemBairroDaFalhaERefazOPedido() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.Origem_button_confirma);
        buscar(mapa, "Pedra da Gávea");
        escolher(mapa, 0);
        fixar(LAT_CENTRO, LNG_CENTRO);
        assertEquals(app.getString(R.string.falha), ShadowToast.getTextOfLatestToast());
        assertFalse(visivel(mapa, R.id.Origem_button_confirma));
        assertTrue(visivel(mapa, R.id.currentLocation));
        assertEquals("Escreva o endereço de partida", texto(mapa, R.id.texto_localiza));
    }
}
