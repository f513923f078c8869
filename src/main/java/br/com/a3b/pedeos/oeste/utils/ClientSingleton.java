/*
 * Process-wide state shared by the screens, held in memory only. LoginActivity sets the
 * stay-connected flag before the request, LoginService reads it and stores the client, and the
 * order screens set the scheduling flag and origin coordinates.
 */
package br.com.a3b.pedeos.oeste.utils;

import br.com.a3b.pedeos.oeste.model.Cliente;

/** The logged-in client and what the screens share about the current order. */
public class ClientSingleton {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; the tests clear
     * client and flag before each case because the instance outlives them.
     */
    private static final ClientSingleton INSTANCE = new ClientSingleton();
    private Cliente cliente;
    private boolean sempreConectado, programada;
    private String latOrigem, lngOrigem;

    public static ClientSingleton getInstance() {
        return INSTANCE;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public boolean isSempreConectado() {
        return sempreConectado;
    }

    public void setSempreConectado(boolean sempreConectado) {
        this.sempreConectado = sempreConectado;
    }

    public void setProgramada(boolean programada) {
        this.programada = programada;
    }

    public void setLatOrigem(String latOrigem) {
        this.latOrigem = latOrigem;
    }

    public void setLngOrigem(String lngOrigem) {
        this.lngOrigem = lngOrigem;
    }
}
