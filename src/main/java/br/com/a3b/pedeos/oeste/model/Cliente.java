/*
 * Client data that Gson fills by reflection from the login answer's "cliente" member; it has
 * getters only, and the instance lives in ClientSingleton.
 */
package br.com.a3b.pedeos.oeste.model;

/** The logged-in client, as the server sends it. */
public class Cliente {

    private String nome;
    private String razaoSocial;
    private boolean pj;
    private Telefone telefone;

    public String getNome() {
        return nome;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public boolean isPj() {
        return pj;
    }

    public Telefone getTelefone() {
        return telefone;
    }
}
