/*
 * Address of a ride's origin or destination. Gson writes it inside Corrida when an order is sent
 * and reads it back in the order lists, where only the street is shown. The default Gson omits
 * null fields, but the int numero is always written, as 0 when never set.
 */
package br.com.a3b.pedeos.oeste.model;

/** An origin or destination address of a ride. */
public class Endereco {

    private String logradouro;
    private int numero;
    private String complemento;
    private String referencia;
    private String bairro;
    private String cidade;
    private String estado;
    private String pais;
    /**
     * Latitude and longitude together in one string, not two numbers.
     */
    private String latLng;

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }
}
