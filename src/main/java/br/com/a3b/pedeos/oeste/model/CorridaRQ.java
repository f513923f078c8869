package br.com.a3b.pedeos.oeste.model;

/** An order as sent to the server: the ride and the client's token. */
public class CorridaRQ {

    private String token;
    private Corrida corrida;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCorrida(Corrida corrida) {
        this.corrida = corrida;
    }
}
