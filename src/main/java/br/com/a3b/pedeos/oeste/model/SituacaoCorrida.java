package br.com.a3b.pedeos.oeste.model;

/** Situation of a ride: N, new (open). */
public enum SituacaoCorrida {
    N
}
