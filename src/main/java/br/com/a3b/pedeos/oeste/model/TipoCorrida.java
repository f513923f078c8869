package br.com.a3b.pedeos.oeste.model;

/** N: immediate ride; S: scheduled ride. */
public enum TipoCorrida {
    N, S
}
