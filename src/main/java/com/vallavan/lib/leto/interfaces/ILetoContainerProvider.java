package com.vallavan.lib.leto.interfaces;

public interface ILetoContainerProvider {
    ILetoContainer getLetoContainer();
}
