/*
 * Drives Mapa through the Cenario helpers and the stubbed map. It covers the opening view and its
 * PJ-only voucher, the GPS-off prompt and the address of the first fix. It also covers recentring,
 * the menu, sharing, and the two stages of the back key. The last test reads what an error report
 * carries.
 */
package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.JsonStream;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.StringWriter;

public class MapaTest extends Cenario {

    @Test
    public void mapaAbreComMotorPosicionamentoEVoucherSoParaPj() {
        // The "oeste" account shows the voucher option; the "maria" account at the end must hide
        // it.
        Mapa mapa = entrar("oeste", "abcd", false, Mapa.class);
        // Before any fix the map already sits at zoom 18 on a fixed latitude, and with GPS on no
        // dialog is shown.
        assertEquals(18, mapa(mapa).getZoomLevel(), 0);
        assertEquals(-22.910117, mapa(mapa).getCenter().getLatitude(), 1e-9);
        assertTrue(visivel(mapa, R.id.radioButtonVoucher));
        assertFalse(visivel(mapa, R.id.buttonAtuais));
        assertNull(ShadowDialog.getLatestDialog());
        fixar(LAT_CENTRO, LNG_CENTRO);
        assertEquals(LAT_CENTRO, mapa(mapa).getCenter().getLatitude(), 1e-9);

        Mapa pf = entrar("maria", "1234", false, Mapa.class);
        assertFalse(visivel(pf, R.id.radioButtonVoucher));
    }

    @Test
    public void gpsDesligadoPedeAtivar() {
        // The providers are turned off before login, so the map finds GPS off and asks for it at
        // once.
        provedores(false);
        Mapa mapa = entrar("maria", "1234", false, Mapa.class);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(mensagem(dialogo).startsWith("GPS Desligado"));
        confirmar(dialogo);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(mapa).getNextStartedActivity().getAction());
    }

    @Test
    public void primeiraPosicaoPreencheOrigem() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        assertTrue(mapa(mapa).getPositionIndicator().isVisible());
        // The first fix fills the origin with its address and turns the confirm button into the
        // destination prompt.
        assertEquals("Praça Floriano, 1, Centro, Rio de Janeiro", texto(mapa, R.id.locationText));
        assertTrue(visivel(mapa, R.id.Origem_button_confirma));
        assertEquals("Vamos para onde?", texto(mapa, R.id.Origem_button_confirma));
        assertEquals("-22.9088", mapa.lt.replace(',', '.'));
    }

    @Test
    public void posicaoSemEnderecoDaFalha() {
        entrar("maria", "1234", false, Mapa.class);
        // A fix with no known address must end in the failure toast instead of filling the origin.
        fixar(38.7223, -9.1393);
        assertEquals(app.getString(R.string.falha), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentraNoAparelho() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        // The map is moved away by hand first, so the check proves the button, not the first fix,
        // brought it back.
        mapa(mapa).setCenter(new GeoCoordinate(-22.97, -43.18), Map.Animation.NONE);
        clicar(mapa, R.id.Origem_button_posicao);
        assertEquals(LAT_CENTRO, mapa(mapa).getCenter().getLatitude(), 1e-9);
        assertEquals(LNG_CENTRO, mapa(mapa).getCenter().getLongitude(), 1e-9);
    }

    @Test
    public void menuAbreEFechaComVoltar() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.buttonMenu);
        assertTrue(visivel(mapa, R.id.sair));
        assertFalse(visivel(mapa, R.id.buttonMenu));
        // While the menu is open, back only closes it and asks nothing, as the null dialog shows.
        voltar(mapa);
        assertFalse(visivel(mapa, R.id.sair));
        assertTrue(visivel(mapa, R.id.buttonMenu));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void compartilharAbreEscolhaComLinkDaLoja() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.buttonMenu);
        clicar(mapa, R.id.buttonCompartilhar);
        assertFalse(visivel(mapa, R.id.sair));
        // Sharing closes the menu, then starts a chooser whose inner send intent carries the app's
        // store link as text.
        Intent escolha = shadowOf(mapa).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=br.com.a3b.pedeos.oeste",
                envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void voltarFechaBuscaEDepoisReiniciaOPedido() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.currentLocation);
        assertTrue(visivel(mapa, R.id.geoCode));
        // The first back only closes the address search; no dialog comes up.
        voltar(mapa);
        assertFalse(visivel(mapa, R.id.geoCode));
        assertNull(ShadowDialog.getLatestDialog());

        calcular(mapa, "Copacabana Palace");
        // Three objects means the route and its two markers, in the order PedidoTest checks.
        assertEquals(3, mapa(mapa).getMapObjects().size());
        voltar(mapa);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Iniciar novo Pedido ?", mensagem(dialogo));
        confirmar(dialogo);
        // Confirming the new order empties the map, the estimate and the final panel, and puts the
        // destination label back to its prompt.
        assertTrue(mapa(mapa).getMapObjects().isEmpty());
        assertEquals("", texto(mapa, R.id.textView_valor));
        assertFalse(visivel(mapa, R.id.layout_final));
        assertEquals("Escolha o Destino", texto(mapa, R.id.locationTextDest));
        // After the reset, a new fix must fill the origin again.
        fixar(LAT_CENTRO, LNG_CENTRO);
        assertEquals("Praça Floriano, 1, Centro, Rio de Janeiro", texto(mapa, R.id.locationText));
    }

    @Test
    public void relatorioDeErroLevaNomeETelefone() {
        mapaComPosicao("maria", "1234");
        StringWriter dados = new StringWriter();
        // The callback writes the report's metadata into dados as JSON. It returns false, which
        // makes Bugsnag drop the report instead of sending it.
        Bugsnag.beforeNotify(error -> {
            try {
                error.getMetaData().toStream(new JsonStream(dados));
            } catch (java.io.IOException e) {
                // The lambda can't throw the checked IOException, so it is rethrown as an
                // AssertionError to fail the test.
                throw new AssertionError(e);
            }
            return false;
        });
        Bugsnag.notify(new RuntimeException("teste"));
        // The name and phone are read from the "Dados" tab of the captured metadata.
        JsonObject aba = JsonParser.parseString(dados.toString()).getAsJsonObject().getAsJsonObject("Dados");
        assertEquals("Maria Souza", aba.get("Nome").getAsString());
        assertEquals("21987654321", aba.get("Telefone").getAsString());
    }
}
