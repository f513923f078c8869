/*
 * Covers the order flow on Mapa: the route and estimate, how the tariff preferences change it, and
 * date and time picking. It also checks discounts that exclude each other, and what the server
 * stores for immediate and scheduled orders. data and hora, at the end, drive the two pickers.
 * Both run idle last, so the screen has applied the choice before a test reads the buttons.
 */
package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import br.com.a3b.pedeos.oeste.utils.Util;

public class PedidoTest extends Cenario {

    /**
     * Read once when the class loads. MES is zero-based, which is why the expected texts add 1 to
     * it.
     */
    static final int ANO = Calendar.getInstance().get(Calendar.YEAR),
            MES = Calendar.getInstance().get(Calendar.MONTH);

    @Test
    public void rotaEEstimativa() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        calcular(mapa, "Copacabana Palace");
        List<MapObject> objetos = mapa(mapa).getMapObjects();
        // Objects come in the order route, origin marker, destination marker.
        assertTrue(objetos.get(0) instanceof MapRoute);
        assertEquals(LAT_CENTRO, ((MapMarker) objetos.get(1)).getCoordinate().getLatitude(), 1e-9);
        assertEquals(-22.9671, ((MapMarker) objetos.get(2)).getCoordinate().getLatitude(), 1e-9);
        // The centre is halfway between the two latitudes: the stub's zoomTo centres on the
        // route's bounding box, whose centre averages its corners.
        assertEquals((LAT_CENTRO - 22.9671) / 2, mapa(mapa).getCenter().getLatitude(), 1e-9);
        // With valor_minimo 10.0 and bandeira_2 2.4 from login, this route gives 24.46 to 27.05.
        assertEquals("Estimativa Valor entre R$24.46 e R$27.05", texto(mapa, R.id.textView_valor));
        assertTrue(visivel(mapa, R.id.layout_final));
        assertEquals("Chamar", texto(mapa, R.id.Origem_button_confirma));
    }

    @Test
    public void tarifaMinimaEBandeirasIguais() {
        Mapa minimo = mapaComPosicao("maria", "1234");
        // Set after login but before calcular, so the estimate reads 100 when it is worked out.
        Util.setPreference(app, "valor_minimo", "100");
        calcular(minimo, "Copacabana Palace");
        // The minimum lifts both ends: 100.00, and 110.00, which is 10% above it.
        assertEquals("Estimativa Valor entre R$100.00 e R$110.00", texto(minimo, R.id.textView_valor));

        Mapa iguais = mapaComPosicao("maria", "1234");
        // The 24.46 lower bound below shows the fresh login put valor_minimo back to the account's
        // value. With bandeira_2 at 2.0 the upper bound falls from 27.05 to 26.90.
        Util.setPreference(app, "bandeira_2", "2.0");
        calcular(iguais, "Copacabana Palace");
        assertEquals("Estimativa Valor entre R$24.46 e R$26.90", texto(iguais, R.id.textView_valor));
    }

    @Test
    public void dataEHoraFuturasNosBotoes() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        data(mapa, ANO + 1, MES, 1);
        // The date button shows d/m/yyyy with a one-based month and a trailing space.
        assertEquals("1/" + (MES + 1) + "/" + (ANO + 1) + " ", texto(mapa, R.id.Dia_btn));
        // Choosing a date also fills the time button with some HH:MM.
        assertTrue(texto(mapa, R.id.Horario_btn).matches("\\d\\d:\\d\\d"));
        hora(mapa, 7, 5);
        assertEquals("07:05", texto(mapa, R.id.Horario_btn));
        // Choosing a time keeps the date already picked.
        assertEquals("1/" + (MES + 1) + "/" + (ANO + 1) + " ", texto(mapa, R.id.Dia_btn));
    }

    @Test
    public void horaPassadaOuFuturaHojeEDataPassada() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        // 00:00 today has already passed, so both buttons fall back to Hoje and Agora.
        hora(mapa, 0, 0);
        assertEquals("Hoje", texto(mapa, R.id.Dia_btn));
        assertEquals("Agora", texto(mapa, R.id.Horario_btn));
        hora(mapa, 23, 59);
        Calendar hoje = Calendar.getInstance();
        assertEquals(hoje.get(Calendar.DAY_OF_MONTH) + "/" + (MES + 1) + "/" + ANO + " ", texto(mapa, R.id.Dia_btn));
        assertEquals("23:59", texto(mapa, R.id.Horario_btn));
        // A past date resets both the date and the time.
        data(mapa, ANO - 1, MES, 1);
        assertEquals("Hoje", texto(mapa, R.id.Dia_btn));
        assertEquals("Agora", texto(mapa, R.id.Horario_btn));
    }

    @Test
    public void opcoesEDescontosQueSeExcluem() {
        Mapa mapa = mapaComPosicao("oeste", "abcd");
        calcular(mapa, "Copacabana Palace");
        clicar(mapa, R.id.checkDesc1);
        // Checking the second discount unchecks the first, and the third unchecks the second, so
        // only one stays checked.
        clicar(mapa, R.id.checkDesc2);
        assertFalse(((CheckBox) mapa.findViewById(R.id.checkDesc1)).isChecked());
        clicar(mapa, R.id.checkDesc3);
        assertFalse(((CheckBox) mapa.findViewById(R.id.checkDesc2)).isChecked());
        assertTrue(((CheckBox) mapa.findViewById(R.id.checkDesc3)).isChecked());
        clicar(mapa, R.id.radioButtonVoucher);
        clicar(mapa, R.id.checkMala);
        clicar(mapa, R.id.checkAnimal);
        clicar(mapa, R.id.checkCadeirante);
        chamar(mapa);
        JsonObject corrida = servidor.pedidos("oeste", null).get(0);
        // The plain order at 342 has only 222, so the other five ids come from the voucher, the
        // three options and the discount chosen here.
        assertEquals("[222,1111,22,1,2,32]", corrida.get("restricoesIds").toString());
        assertEquals("Voucher", corrida.getAsJsonObject("pagamento").get("tipo").getAsString());
        // Nothing was typed as complement, so the text starts with " , ", where the next test's
        // starts with "Apto 2,". The payment, options and discount follow.
        assertEquals(" , Pagamento em Voucher, Passageiro Pede Mala Grande, Passageiro leva Animal, "
                + "Passageiro Cadeirante, Desconto de 30%", corrida.getAsJsonObject("origem").get("complemento").getAsString());
        // For this account the order's user is the company name, not the client's name.
        assertEquals("Oeste Transportes Ltda", corrida.get("usuario").getAsString());
    }

    @Test
    public void pedidoImediatoEAgendadoChegamAoServidor() {
        Mapa imediato = mapaComPosicao("maria", "1234");
        calcular(imediato, "Copacabana Palace");
        ((EditText) imediato.findViewById(R.id.editText_complemento)).setText("Apto 2");
        chamar(imediato);
        JsonObject corrida = servidor.pedidos("maria", "N").get(0);
        assertEquals("N", corrida.get("tipoCorrida").getAsString());
        assertEquals("Maria Souza", corrida.get("usuario").getAsString());
        assertEquals("[222]", corrida.get("restricoesIds").toString());
        assertEquals("Dinheiro", corrida.getAsJsonObject("pagamento").get("tipo").getAsString());
        JsonObject origem = corrida.getAsJsonObject("origem"), destino = corrida.getAsJsonObject("destino");
        assertEquals("Praça Floriano", origem.get("logradouro").getAsString());
        assertEquals("Centro", origem.get("bairro").getAsString());
        assertEquals("-22.9088;-43.1766", origem.get("latLng").getAsString());
        // The typed complement goes both to referencia and to the start of complemento.
        assertEquals("Apto 2", origem.get("referencia").getAsString());
        assertEquals("Apto 2, Pagamento em Dinheiro", origem.get("complemento").getAsString());
        assertEquals("Avenida Atlântica", destino.get("logradouro").getAsString());
        assertEquals(1702, destino.get("numero").getAsInt());
        assertEquals("-22.9671;-43.1785", destino.get("latLng").getAsString());

        Mapa agendado = mapaComPosicao("maria", "1234");
        calcular(agendado, "Copacabana Palace");
        data(agendado, ANO + 1, MES, 1);
        hora(agendado, 10, 30);
        clicar(agendado, R.id.radioButtonCartao);
        chamar(agendado);
        // Index 1 because this is maria's second order, after the immediate one.
        corrida = servidor.pedidos("maria", null).get(1);
        assertEquals("S", corrida.get("tipoCorrida").getAsString());
        assertEquals(String.format("%d-%02d-01 10:30:00", ANO + 1, MES + 1), corrida.get("solicitacao").getAsString());
        // The 30 of the antecedencia preference comes out as 12:30:00 AM, which is 00:30 on a
        // 12-hour clock.
        assertEquals("12:30:00 AM", corrida.get("antecedencia").getAsString());
        assertEquals("[222,9]", corrida.get("restricoesIds").toString());
        assertEquals("CartaoDebito", corrida.getAsJsonObject("pagamento").get("tipo").getAsString());
    }

    @Test
    public void unidadesNoMapa() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.Origem_Botao_VTR);
        // The unit markers come later, so the test waits for all three. The centre and zoom 14
        // show the map is not fitted to them.
        aguardar(() -> mapa(mapa).getMapObjects().size() == 3);
        assertEquals(-22.9035, ((MapMarker) mapa(mapa).getMapObjects().get(0)).getCoordinate().getLatitude(), 1e-9);
        assertEquals(-43.6860, ((MapMarker) mapa(mapa).getMapObjects().get(2)).getCoordinate().getLongitude(), 1e-9);
        assertEquals(LAT_CENTRO, mapa(mapa).getCenter().getLatitude(), 1e-9);
        assertEquals(14, mapa(mapa).getZoomLevel(), 0);
    }

    static void data(Mapa tela, int ano, int mes, int dia) {
        // Opens the date picker, sets the date, confirms with the positive button, then runs idle
        // so the screen's work is done.
        clicar(tela, R.id.Dia_btn);
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateDate(ano, mes, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void hora(Mapa tela, int hora, int minuto) {
        clicar(tela, R.id.Horario_btn);
        TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Robolectric's clock picker turns PM hours into AM ones: the dialog's listener gets the time
        TimePickerDialog.OnTimeSetListener ouvinte = ReflectionHelpers.getField(dialogo, "mTimeSetListener");
        // The picker view is passed as null. The hour goes in 24-hour form, e.g. 23 for 23:59.
        ouvinte.onTimeSet(null, hora, minuto);
        // No button was clicked, so the dialog is closed here by hand.
        dialogo.dismiss();
        idle();
    }
}
