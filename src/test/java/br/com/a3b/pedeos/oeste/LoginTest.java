/*
 * Checks login through the inherited Cenario helpers. A good login keeps the client and the
 * account's settings and opens Mapa, and an empty or wrong key leaves the screen open with no
 * token. Logging out clears the credentials, while the keep-connected choice keeps them so that a
 * new LoginActivity goes straight on to Mapa.
 */
package br.com.a3b.pedeos.oeste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.a3b.pedeos.oeste.utils.ClientSingleton;
import br.com.a3b.pedeos.oeste.utils.Util;

public class LoginTest extends Cenario {

    @Test
    public void entrarGuardaClienteTokenETarifasEAbreOMapa() {
        Mapa mapa = entrar("maria", "1234", false, Mapa.class);
        assertEquals("Maria Souza", ClientSingleton.getInstance().getCliente().getNome());
        // The token is checked only by its length of 36, so any value of that length passes.
        assertEquals(36, Util.getPreference(mapa, "token", "").length());
        assertEquals("maria", Util.getPreference(mapa, "usuario", ""));
        // Tariffs are kept as preference strings, so the check compares "10.0" as text, not as a
        // number.
        assertEquals("10.0", Util.getPreference(mapa, "valor_minimo", ""));
        assertEquals("2.4", Util.getPreference(mapa, "bandeira_2", ""));
        assertEquals("30", Util.getPreference(mapa, "antecedencia", ""));
    }

    @Test
    public void campoVazioEChaveErradaNaoEntram() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.editUsuario)).setText("maria");
        // Only the user field is filled here, so this click must give the fill-in toast at once.
        clicar(login, R.id.buttonEntrar);
        assertEquals(app.getString(R.string.preencha), ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.editChave)).setText("errada");
        clicar(login, R.id.buttonEntrar);
        // The refusal toast is waited for with a condition, not asserted straight away as on the
        // empty-field click.
        aguardar(() -> app.getString(R.string.login_recusado).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default "" means a token that was never written passes too; the check is only that
        // no token was stored.
        assertEquals("", Util.getPreference(login, "token", ""));
    }

    @Test
    public void sairSemSempreConectadoApagaUsuarioEChaveEVoltaAoLogin() {
        Mapa mapa = mapaComPosicao("maria", "1234");
        clicar(mapa, R.id.buttonMenu);
        clicar(mapa, R.id.buttonSair);
        assertTrue(mapa.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
        // The default here is "x", so an absent key would read "x": both keys must still be there,
        // holding the empty string.
        assertEquals("", Util.getPreference(mapa, "usuario", "x"));
        assertEquals("", Util.getPreference(mapa, "chave", "x"));
    }

    @Test
    public void sempreConectadoParaOPosicionamentoEEntraSozinhoDepois() {
        Mapa mapa = entrar("maria", "1234", true, Mapa.class);
        fixar(LAT_CENTRO, LNG_CENTRO);
        voltar(mapa);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja fechar o Aplicativo ?", mensagem(dialogo));
        confirmar(dialogo);
        assertTrue(mapa.isFinishing());
        assertNull(shadowOf(mapa).getNextStartedActivity());
        // A fix far from the centre after the screen closed must leave the centre at LAT_CENTRO,
        // so the closed screen no longer follows positions.
        fixar(-22.95, -43.2);
        assertEquals(LAT_CENTRO, mapa(mapa).getCenter().getLatitude(), 1e-9);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stored credentials make the new LoginActivity finish and start Mapa with no click,
        // which is why the test waits for finishing.
        aguardar(login::isFinishing);
        assertEquals(Mapa.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
