package com.dalritor.policy.entity.bean;

/**
 * Envelope of a created order: the contract signing page and its name, the same data as a
 * contract lookup.
 */
public class CreatRzOrderBean extends SelectContractIdBean {
}
