package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.here.android.mpa.common.PositioningManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapaTest extends Cenario {

    @Test
    public void j2MapaAbreComMotorPosicionamentoEVoucherSoParaPj() {
        Mapa mapa = entrar("oeste", "abcd", false, Mapa.class);
        assertEquals(18, mapa(mapa).getZoomLevel(), 0);
        assertEquals(-22.910117, mapa(mapa).getCenter().getLatitude(), 1e-9);
        assertTrue(visivel(mapa, R.id.radioButtonVoucher));
        assertFalse(visivel(mapa, R.id.buttonAtuais));
        assertTrue(ShadowDialog.getLatestDialog() == null);
        fixar(LAT_CENTRO, LNG_CENTRO);
        assertEquals(LAT_CENTRO, mapa(mapa).getCenter().getLatitude(), 1e-9);

        Mapa pf = entrar("maria", "1234", false, Mapa.class);
        assertFalse(visivel(pf, R.id.radioButtonVoucher));
    }

    @Test
    public void j2GpsDesligadoPedeAtivar() {
        provedores(false);
        Mapa mapa = entrar("maria", "1234", false, Mapa.class);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialogo.findViewById(android.R.id.message)).getText().toString()
                .startsWith("GPS Desligado"));
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(mapa).getNextStartedActivity().getAction());
    }
}
