package br.com.a3b.pedeos.oeste;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import br.com.a3b.pedeos.oeste.utils.ClientSingleton;
import br.com.a3b.pedeos.oeste.utils.Util;
import servidor.Servidor;

/**
 * What every test starts from, as the start does: the server stand-in running in-process with
 * url_servidor and url_rota pointing at it, the location permission granted and both providers on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Cenario {

    /** Near the Theatro Municipal, in the center of Rio. */
    static final double LAT_CENTRO = -22.9088, LNG_CENTRO = -43.1766;

    protected Application app;
    protected Servidor servidor;
    protected LocationManager locationManager;

    @Before
    public void prepara() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servidor = new Servidor(0);
        Util.setPreference(app, "url_servidor", servidor.getUrl());
        Util.setPreference(app, "url_rota", servidor.getUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        provedores(true);
        ClientSingleton.getInstance().setCliente(null);
        ClientSingleton.getInstance().setSempreConectado(false);
    }

    @After
    public void encerra() {
        servidor.parar();
    }

    void provedores(boolean ligados) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, ligados);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, ligados);
    }

    /** Logs in through the launcher as a user does; gives the screen it opened. */
    <T extends Activity> T entrar(String usuario, String chave, boolean sempre, Class<T> tela) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.editUsuario)).setText(usuario);
        ((TextView) login.findViewById(R.id.editChave)).setText(chave);
        if (sempre) {
            login.findViewById(R.id.checkSempreConectado).performClick();
        }
        login.findViewById(R.id.buttonEntrar).performClick();
        aguardar(login::isFinishing);
        return abrir(tela, shadowOf(login).getNextStartedActivity());
    }

    /** The map screen of a logged-in client, after the first position fix at the center. */
    Mapa mapaComPosicao(String usuario, String chave) {
        Mapa mapa = entrar(usuario, chave, false, Mapa.class);
        fixar(LAT_CENTRO, LNG_CENTRO);
        return mapa;
    }

    /** Types the text in the search panel and presses OK. */
    static void buscar(Mapa tela, String texto) {
        ((TextView) tela.findViewById(R.id.editText_endereço)).setText(texto);
        clicar(tela, R.id.buttonOk);
    }

    /** Taps a search result. */
    static void escolher(Mapa tela, int posicao) {
        shadowOf(tela.getListView()).performItemClick(posicao);
        idle();
    }

    /** Destination from a search, then "Calcular Valores": route drawn and fare estimated. */
    static void calcular(Mapa tela, String destino) {
        clicar(tela, R.id.Origem_button_confirma);
        buscar(tela, destino);
        escolher(tela, 0);
        clicar(tela, R.id.Origem_button_confirma);
        aguardar(() -> !texto(tela, R.id.textView_valor).isEmpty());
    }

    /** "Chamar": the order goes to the server and the tracking list opens. */
    static AcompanhamentoListActivity chamar(Mapa tela) {
        clicar(tela, R.id.Origem_button_confirma);
        aguardar(tela::isFinishing);
        return abrir(AcompanhamentoListActivity.class, shadowOf(tela).getNextStartedActivity());
    }

    static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return activity;
    }

    /** A fix of the device's GPS, as the host's location service gives it. */
    void fixar(double lat, double lng) {
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(lat);
        local.setLongitude(lng);
        local.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(local);
        idle();
    }

    static Map mapa(Mapa tela) {
        return ((MapFragment) tela.getFragmentManager().findFragmentById(R.id.mapfragment)).getMap();
    }

    static void clicar(Activity tela, int id) {
        tela.findViewById(id).performClick();
        idle();
    }

    /** The Back key, as the device sends it. */
    static void voltar(Mapa tela) {
        tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static String mensagem(AlertDialog dialogo) {
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog's positive button ("Sim", "Ativar GPS"). */
    static void confirmar(AlertDialog dialogo) {
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    static boolean visivel(Activity tela, int id) {
        return tela.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a background answer has arrived. */
    static void aguardar(BooleanSupplier pronto) {
        long limite = System.currentTimeMillis() + 10000;
        while (!pronto.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("no answer in 10 s");
            }
            idle();
            Thread.yield();
        }
    }
}
