/*
 * A phone as two strings, ddd and numero, filled by Gson inside Cliente.
 */
package br.com.a3b.pedeos.oeste.model;

/** A client's phone. */
public class Telefone {

    private String ddd;
    private String numero;

    public String getDdd() {
        return ddd;
    }

    public String getNumero() {
        return numero;
    }
}
