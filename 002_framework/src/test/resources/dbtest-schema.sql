drop table if exists dbt_item;
create table dbt_item (id integer primary key, name varchar(40), doc xml);
insert into dbt_item (id, name) values (1, 'one'), (2, 'two'), (3, 'three');
drop table if exists dbt_player;
create table dbt_player (player_name varchar(40), skin_code varchar(10));
insert into dbt_player values ('ann', 'SK1');
create or replace function dbt_add(a integer, b integer) returns integer language sql as $$ select a + b $$;
create or replace function dbt_split(v_id integer, out o_name varchar, out o_len integer) language sql
  as $$ select name, length(name) from dbt_item where id = v_id $$;
create or replace function dbt_items_from(v_id integer) returns refcursor language plpgsql
  as $$ declare c refcursor; begin open c for select id, name from dbt_item where id >= v_id order by id; return c; end $$;
