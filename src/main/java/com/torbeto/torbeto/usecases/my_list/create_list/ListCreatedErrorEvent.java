/*
 * Carries no data; it signals that a create or rename request failed.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

class ListCreatedErrorEvent {
}
