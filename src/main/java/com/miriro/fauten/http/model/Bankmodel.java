package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * The bank account of an agency (AgencyBeans.bank). The app reads none of its fields.
 */
public class Bankmodel implements Serializable {
}
