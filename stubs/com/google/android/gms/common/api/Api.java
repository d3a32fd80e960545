package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (Play services is an app these machines lack): names a service
 * that GoogleApiClient.Builder.addApi asks for.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
